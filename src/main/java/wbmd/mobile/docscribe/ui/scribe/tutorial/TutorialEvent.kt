package wbmd.mobile.docscribe.ui.scribe.tutorial

import android.content.Context

import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * User interaction events emitted by the tutorial screen intro slides.
 */
sealed class TutorialEvent : ViewEvent {
    data class Continue(val context: Context) : TutorialEvent()

    data class Skip(val context: Context) : TutorialEvent()

    data class Back(val context: Context) : TutorialEvent()

    /**
     * The view model reports nextPage plus one as the analytics page number.
     */
    data class Swipe(val direction: ScribeSwipeDirection, val nextPage: Int) : TutorialEvent()
}
