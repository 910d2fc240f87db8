/*
 * Snapshots the container of a ConstraintLayoutScope on each call: the first snapshot fills both
 * start and end, and every later one is offered to the channel.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetCapture ( private val scope: ConstraintLayoutScope
	, private val start: MutableState<RawConstraintSet?>
	, private val end: MutableState<RawConstraintSet?>
	, private val channel: Channel<RawConstraintSet> ) : () -> Unit {

	override operator fun invoke () {
		val set: RawConstraintSet = RawConstraintSet(scope.containerObject.clone())
		// Once both start and end are known, further snapshots go to the channel
		if (start.value != null && end.value != null) {
			channel.trySend(element = set)
		} else {
			start.value = set
			// end takes the same snapshot as start, so after the first call both hold one set and
			// the branch above is taken.
			end.value = start.value
		}
	}
}
