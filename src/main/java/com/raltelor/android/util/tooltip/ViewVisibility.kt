/*
 * Reports which list items are on screen, for both RecyclerView and Compose LazyList. The
 * LazyListState functions drop the last and first visible entries when too little of them lies
 * inside the viewport, measured as a fraction of item size, and return the indexes left. The
 * RecyclerView functions test whether the adapter's final position is fully shown, and either
 * report it at once or wait for scroll events.
 */
package com.raltelor.android.util.tooltip

import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.onLastItemVisible(onVisible: (Int) -> Unit) {
    // Removes every scroll listener on this RecyclerView, not only ones added here, so repeated
    // calls leave at most one listener from this function.
    clearOnScrollListeners()
    val lastItemVisibility = isLastItemVisible()
    if (lastItemVisibility.first) {
        onVisible(lastItemVisibility.second)
    } else {
        // The listener stays attached, so onVisible runs on each scroll event while the last item
        // is fully visible.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibility = isLastItemVisible()
                if (visibility.first) {
                    onVisible(visibility.second)
                }
            }
        })
    }
}

@Composable
fun LazyListState.visibleItemsDerived(percentThreshold: Float): List<Int> {
    // remember has no key, so the threshold from the first composition stays in use, while
    // derivedStateOf reruns when the layoutInfo it reads changes.
    return remember {
        derivedStateOf<List<Int>> {
            val layoutInfo = this.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo.toMutableList()
            if (visibleItemsInfo.isEmpty()) {
                return@derivedStateOf emptyList()
            }
            val lastItem = visibleItemsInfo.last()
            val viewportHeight = layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
            // Example: viewport 0..1000 and last item at offset 900 with size 200; threshold 0.5
            // gives 1000 and keeps it, while 0.6 gives 1020 and drops it.
            if (lastItem.offset + lastItem.size * percentThreshold > viewportHeight) {
                if (Build.VERSION.SDK_INT >= 35) {
                    visibleItemsInfo.removeLast()
                } else {
                    visibleItemsInfo.removeAt(visibleItemsInfo.lastIndex)
                }
            }
            val firstItem = visibleItemsInfo.firstOrNull()
            firstItem?.let {
                if (it.offset + lastItem.size * percentThreshold < layoutInfo.viewportStartOffset) {
                    if (Build.VERSION.SDK_INT >= 35) {
                        visibleItemsInfo.removeFirst()
                    } else {
                        visibleItemsInfo.removeAt(0)
                    }
                }
            }
            visibleItemsInfo.map {
                it.index
            }
        }
    }.value
}

/**
 * Not cached: computed from layoutInfo on every call.
 */
fun LazyListState.visibleItemsWithThreshold(percentThreshold: Float): List<Int> {
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    if (layoutInfo.totalItemsCount == 0 || visibleItemsInfo.isEmpty()) {
        return emptyList()
    }
    val lastItem = visibleItemsInfo.last()

    val viewportHeight =
        layoutInfo
            .viewportEndOffset + layoutInfo.viewportStartOffset

    val visibleItems = visibleItemsInfo.toMutableList()

    if (lastItem.offset + lastItem.size * percentThreshold
        > viewportHeight
    ) {
        if (Build.VERSION.SDK_INT >= 35) {
            visibleItems.removeLast()
        } else {
            visibleItems.removeAt(visibleItems.lastIndex)
        }
    }
    // If the check above removed the only visible item, firstOrNull is null and nothing more is
    // removed.
    visibleItems.firstOrNull()?.let {
        if (it.offset + lastItem.size *
            percentThreshold < layoutInfo.viewportStartOffset
        ) {
            if (Build.VERSION.SDK_INT >= 35) {
                visibleItems.removeFirst()
            } else {
                visibleItems.removeAt(0)
            }
        }
    }
    return visibleItems.map {
        it.index
    }
}

fun RecyclerView.isLastItemVisible(): Pair<Boolean, Int> {
    var pair = Pair(false, -1)
    // Throws if layoutManager is not a LinearLayoutManager.
    val lastItemPosition =
        (layoutManager as LinearLayoutManager)
            .findLastCompletelyVisibleItemPosition()

            adapter?.let { adapter ->
                if (lastItemPosition >= adapter.itemCount - 1) {
                    pair = Pair(true, lastItemPosition)
                }
            }

    return pair
}

/**
 * Checks if the view is completely visible
 * return true if the view's globally visible area is non-empty and matches its measured size.
 * */
fun View.isCompletelyVisible(): Boolean {
    val viewRect = Rect()
    this.getHitRect(viewRect)
    val actualPosition = Rect()
    // Fills actualPosition with the part of the view visible in root coordinates; clipping by a
    // parent or the screen makes it smaller than the measured size, so the comparison fails.
    this.getGlobalVisibleRect(actualPosition)
    val height = actualPosition.bottom - actualPosition.top
    val width = actualPosition.right - actualPosition.left
    return width != 0 && height != 0 &&
        width == this.measuredWidth &&
        height == this.measuredHeight
}
