/*
 * Actions the tutorial screen sends to its view model: button presses carry a Context, while a
 * swipe carries its direction and target page.
 */
package wbmd.mobile.docscribe.ui.tutorial

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class TutorialEvent : ViewEvent {
    data class Continue(val context: Context) : TutorialEvent()
    data class Back(val context: Context) : TutorialEvent()
    data class Skip(val context: Context) : TutorialEvent()
    data class Swipe(val direction: SwipeDirection, val nextPage: Int) : TutorialEvent()
}
