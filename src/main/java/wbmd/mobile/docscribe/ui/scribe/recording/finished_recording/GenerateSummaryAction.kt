/*
 * Wraps an event callback as a no-argument action that sends
 * FinishedRecordingEvent.GenerateSummary on each call.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.ui.base.ViewEvent

private class GenerateSummaryAction ( private val event: ( ViewEvent ) -> Unit ) : () -> Unit {
	override operator fun invoke () {
		event( FinishedRecordingEvent.GenerateSummary )
	}
}
