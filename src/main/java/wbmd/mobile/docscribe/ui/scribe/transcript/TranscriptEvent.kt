/*
 * Defines the events the transcript screen sends, each a ViewEvent subtype.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class TranscriptEvent: ViewEvent {
    /**
     * Not a data class, so two filters with equal queries still compare unequal.
     */
    class Filter(var query: String) : TranscriptEvent()
    data object OnGoToHome: TranscriptEvent()
    data object OnBackPressed: TranscriptEvent()
    data object OnRetry: TranscriptEvent()
    data class OnPageLoaded(val didAppear: Boolean): TranscriptEvent()
}
