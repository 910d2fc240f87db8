package wbmd.mobile.eed.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * True when the list last moved toward its start; equal offsets on the same item count as up.
 */
@Composable
fun LazyListState.isScrollingUp(): Boolean {
    val previousIndex = remember(this) { mutableStateOf(firstVisibleItemIndex) }
    val previousScrollOffset = remember(this) { mutableStateOf(firstVisibleItemScrollOffset) }
    val isScrollingUpState = remember(this) { mutableStateOf(false) }

    val isScrollInProgress = this.isScrollInProgress

    // Re-runs only when scrolling starts or stops, so direction is sampled once per start, not per
    // frame.
    LaunchedEffect(isScrollInProgress) {
        if (this@isScrollingUp.isScrollInProgress) {
            isScrollingUpState.value = derivedStateOf {
                if (previousIndex.value != firstVisibleItemIndex) {
                    previousIndex.value > firstVisibleItemIndex
                } else {
                    previousScrollOffset.value >= firstVisibleItemScrollOffset
                }
            }.value
            previousIndex.value = firstVisibleItemIndex
            previousScrollOffset.value = firstVisibleItemScrollOffset
        }
    }
    // Keeps its last value after scrolling stops; false before any scroll.
    return isScrollingUpState.value
}
