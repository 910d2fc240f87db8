/*
 * Reports whether a LazyList is moving toward its start: while a scroll runs, a coroutine compares
 * each new position with the last one stored and updates a remembered flag, which keeps its last
 * value after scrolling stops.
 */
package wbmd.mobile.eed.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun LazyListState.isScrollingUp(): Boolean {
    val previousIndex = remember(this) { mutableStateOf(firstVisibleItemIndex) }
    val previousScrollOffset = remember(this) { mutableStateOf(firstVisibleItemScrollOffset) }
    val isScrollingUpState = remember(this) { mutableStateOf(false) }

    val isScrollInProgress = this.isScrollInProgress

    // Re-runs when scrolling starts or stops; while scrolling, direction is sampled on each
    // position change.
    LaunchedEffect(isScrollInProgress) {
        if (this@isScrollingUp.isScrollInProgress) {
            snapshotFlow { firstVisibleItemIndex to firstVisibleItemScrollOffset }.collect { (index, offset) ->
                if (index != previousIndex.value || offset != previousScrollOffset.value) {
                    // A change of item index decides on its own, e.g. index 3 to 2 gives true;
                    // offsets are compared only within one item.
                    isScrollingUpState.value = if (previousIndex.value != index) {
                        previousIndex.value > index
                    } else {
                        // Offset 120 to 80 gives true, since a smaller offset means the list moved
                        // up.
                        previousScrollOffset.value >= offset
                    }
                    previousIndex.value = index
                    previousScrollOffset.value = offset
                }
            }
        }
    }
    return isScrollingUpState.value
}
