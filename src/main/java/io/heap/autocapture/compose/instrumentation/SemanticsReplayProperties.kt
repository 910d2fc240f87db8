/*
 * Adapts a SemanticsRecorder into a semantics properties block: applying it calls replayInto with
 * the receiver the semantics modifier supplies.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.heap.autocapture.compose.tree.receiver.SemanticsRecorder

internal class SemanticsReplayProperties(
    private val recorder: SemanticsRecorder
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        recorder.replayInto(receiver)
    }
}
