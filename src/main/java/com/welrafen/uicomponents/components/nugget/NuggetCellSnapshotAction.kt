/*
 * Snapshots the layout's current constraints: the first snapshot fills both start and end, and
 * each later one is offered to the channel.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class NuggetCellSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())

        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
            return
        }

        // trySend never suspends, so a set the channel cannot take is dropped, and its result goes
        // unchecked.
        channel.trySend(set)
    }
}
