/*
 * Holds the finished screen's transcript id, patient name and chosen summary template.
 */
package wbmd.mobile.docscribe.ui.recording.finished_recording

import wbmd.mobile.docscribe.model.SummaryTemplate

data class FinishedRecordingState(
    var transcriptId: Int,
    var patientName: String,
    var template: SummaryTemplate = SummaryTemplate.defaultTemplate
)
