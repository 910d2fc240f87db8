/*
 * Lists the actions the finished-recording screen sends to its view model: page appearance,
 * generating a summary, opening the template picker with a template, and returning home.
 */
package wbmd.mobile.docscribe.ui.recording.finished_recording

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class FinishedRecordingEvent: ViewEvent {
    data class OnPageLoaded(val didAppear: Boolean): FinishedRecordingEvent()
    data object GenerateSummary: FinishedRecordingEvent()
    data class OnSetSummaryTemplate(val selectedTemplate: SummaryTemplate) : FinishedRecordingEvent()
    data object DocscribeHome: FinishedRecordingEvent()
}
