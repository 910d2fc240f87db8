package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * [LayoutBasedContent] captures the current constraint set: the first time it becomes both the
 * start and end state, afterwards it is sent to [channel].
 */
fun LayoutBasedContent(scope: ConstraintLayoutScope, channel: Channel<RawConstraintSet>?, state: MutableState<RawConstraintSet?>?, startRef: MutableState<RawConstraintSet?>?): () -> Unit = {
    val set = RawConstraintSet(scope.containerObject.clone())

    if (state?.value == null || startRef?.value == null) {
        // If either holder is empty, both get the same set, and nothing is sent.
        state?.value = set
        startRef?.value = set
    } else {
        // trySend never suspends; if the channel is full or closed, the set is lost.
        channel?.trySend(set)
    }
}
