/*
 * Holds the screen's transcript id, patient name, testing flag and chosen summary template; id and
 * name can be reassigned.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.model.SummaryTemplate

data class FinishedRecordingState ( var transcriptId: Int
	, var patientName: String
	, val isTesting: Boolean
	, val summaryTemplate: SummaryTemplate = SummaryTemplate.defaultTemplate )
