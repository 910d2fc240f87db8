/*
 * Wraps an event callback as a no-argument action that sends FinishedRecordingEvent.DocscribeHome
 * on each call.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.ui.base.ViewEvent

private class DocscribeHomeAction ( private val event: (ViewEvent) -> Unit ) : () -> Unit {

	override operator fun invoke () {
		event( FinishedRecordingEvent.DocscribeHome )
	}
}
