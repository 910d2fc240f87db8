/*
 * Places one inter-scroller ad item into a list and hooks scroll events into the ad manager. The
 * setup walks up to the nearest NestedScrollView ancestor and gives it an
 * InterScrollerRecyclerViewListener. It then inserts the ad and hands the new list to the
 * callback. Only if the list grew does it also attach that listener to the RecyclerView and clear
 * the manager's ad data on detach. The position search uses accumulativeHeights, viewHeight and
 * idealAdPositionHeightFactor from the receiver. The chosen index is recorded in
 * interScrollerAdManager before the item is added.
 */
package com.welrafen.ads.extensions

import android.util.Log
import android.view.View
import androidx.core.util.size
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.list.interscroller.InterScrollerAdSupport
import com.welrafen.ads.list.interscroller.InterScrollerRecyclerViewListener

fun <T> InterScrollerAdSupport<T>.setupInterScrollerAdHandlerAndReturnItems(
    recyclerView: RecyclerView,
    items: List<T>,
    newList: (List<T>) -> Unit
): List<T> {
    var parent = recyclerView.parent
    var scrollView: NestedScrollView? = null
    while (parent != null) {
        if (parent is NestedScrollView) {
            scrollView = parent
            break
        }
        parent = parent.parent
    }
    val scrollerRecyclerViewListener = InterScrollerRecyclerViewListener(interScrollerAdManager, recyclerView)
    // The scroll view listener is set whether or not an ad is inserted. A null scrollView skips
    // it.
    scrollView?.setOnScrollChangeListener(scrollerRecyclerViewListener)

    val newItems = insertInterScrollerAd(items)
    newList(newItems)
    // The sizes differ only when an ad item was really added. Otherwise no RecyclerView listener
    // or detach cleanup is registered.
    if (newItems.size != items.size) {
        recyclerView.addOnScrollListener(scrollerRecyclerViewListener)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                interScrollerAdManager.clearInterScrollerAdData()
            }
            override fun onViewAttachedToWindow(v: View) {
        }})
    }

    return newItems
}

fun <T> InterScrollerAdSupport<T>.insertInterScrollerAd(items: List<T>): List<T> {
    if (items.isNotEmpty() && canInsertInterScrollerAd(items)) {
        val index = interScrollerAdPosition(items)
        Log.e("InterScrollerAdSupport", "insertInterScrollerAd: $index")
        if (index > -1 && index >= 0 && index < items.size) {
            val newList = items.toMutableList()
            // The position is stored even if interScrollerAdItem returns null. In that case an
            // unchanged copy of the list is returned.
            insertInterScrollerAdAtPosition(index)
            interScrollerAdItem()?.let { newList.add(index, it) }

            return newList
        }
    }

    return items
}

fun <T> InterScrollerAdSupport<T>.interScrollerAdPosition(items: List<T>): Int {
    val ints = items.indices
    for (position in ints) {
        val isHeaderItem = isHeaderItem(position)
        // Position 0 is excluded, so the ad is never the first item.
        val itemCheck = position > 0
        // For example, with viewHeight 1000 and a factor of 0.5, the height stored for the
        // position must exceed 500. The content below must exceed 1000, a full view height.
        val contentHeightAbove = contentHeightAboveAt(position) > viewHeight * idealAdPositionHeightFactor()
        val contentHeightBelow = contentHeightBelowAt(position) > viewHeight
        if (isHeaderItem && itemCheck && contentHeightAbove && contentHeightBelow) {
            return position
        }
    }

    return -1
}

private fun <T> InterScrollerAdSupport<T>.contentHeightBelowAt(position: Int): Int {
    // Sums the entries from position up to the size of accumulativeHeights. Absent entries add 0,
    // and a position past the size yields 0.
    if (position > accumulativeHeights.size) return 0
    var height = 0

    var nextPosition = position
    do {
        height += accumulativeHeights[nextPosition] ?: 0
    } while (nextPosition++ != accumulativeHeights.size)

    return height
}

private fun <T> InterScrollerAdSupport<T>.contentHeightAboveAt(position: Int): Int {
    // An out-of-range position gives -1 and a missing entry gives 0. With a positive threshold,
    // either fails the above-height test.
    if (position < 0 || position > accumulativeHeights.size) return -1

    return accumulativeHeights[position] ?: 0
}

fun <T> InterScrollerAdSupport<T>.resetInterScrollerAdPosition() {
    // -1 is the same no-position value that interScrollerAdPosition returns.
    interScrollerAdManager.interScrollerAdPosition = -1
}

fun <T> InterScrollerAdSupport<T>.insertInterScrollerAdAtPosition(position: Int) {
    interScrollerAdManager.setInterScrollerAdPositionInList(position)
}
