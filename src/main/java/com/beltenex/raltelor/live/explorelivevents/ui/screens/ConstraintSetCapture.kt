/*
 * Snapshots a ConstraintLayout scope's current constraints each time it is invoked. The first
 * snapshot seeds both the start and end states with the same set. Once both are set, later
 * snapshots go to the channel instead.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend never suspends, and its result is ignored here, so a snapshot is lost if the
            // channel cannot take it.
            channel.trySend(newConstraintSet)
        } else {
            start.value = newConstraintSet
            // If only one state was non-null, both are still overwritten here.
            end.value = start.value
        }
    }
}
