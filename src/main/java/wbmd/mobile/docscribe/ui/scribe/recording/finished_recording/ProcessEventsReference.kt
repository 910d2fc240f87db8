/*
 * Adapts the view model's processEvents into a plain event callback, forwarding each ViewEvent
 * unchanged.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import wbmd.mobile.docscribe.ui.base.ViewEvent

private class ProcessEventsReference ( private val viewModel: FinishedRecordingViewModel ) : (ViewEvent) -> Unit {

	override operator fun invoke (p1: ViewEvent) {
		viewModel.processEvents( p1 )
	}
}
