/*
 * Defines the closed set of events the finished-recording screen sends to its handler, so a when
 * over them can be exhaustive.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class FinishedRecordingEvent : ViewEvent {

	data class OnPageLoaded(val didAppear: Boolean) : FinishedRecordingEvent()
	data class OnSetSummaryTemplate(val selectedTemplate: SummaryTemplate) : FinishedRecordingEvent()
	/**
	 * These objects carry no data, so one instance serves every dispatch.
	 */
	data object GenerateSummary : FinishedRecordingEvent()
	data object DocscribeHome : FinishedRecordingEvent()

}
