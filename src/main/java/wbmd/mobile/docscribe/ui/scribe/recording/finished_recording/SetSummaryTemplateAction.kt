/*
 * A no-argument action bound to one summary template; each call sends OnSetSummaryTemplate
 * carrying that template through the event callback.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewEvent

private class SetSummaryTemplateAction ( private val event: (ViewEvent) -> Unit
	, private val summaryTemplate: SummaryTemplate ) : () -> Unit {

	override operator fun invoke () {
		event( FinishedRecordingEvent.OnSetSummaryTemplate( summaryTemplate ) )
	}
}
