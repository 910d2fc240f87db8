/*
 * Works out which adapter positions are on screen. It asks a LinearLayoutManager or SuperSLiM's
 * LayoutManager when one is set. Otherwise it reads the adapter positions of the first and last
 * attached children.
 */
package com.welrafen.ads.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tonicartos.superslim.LayoutManager

fun RecyclerView.itemCount(): Int {
    // This gives the adapter position of the last attached child, which is a zero-based position.
    return getChildAdapterPosition(getChildAt(childCount - 1))
}

private fun rangeFromLinearLayoutManager(manager: LinearLayoutManager): IntRange {
    val firstVisibleIndex = manager.findFirstVisibleItemPosition()
    val lastVisibleIndex = manager.findLastVisibleItemPosition()
    return IntRange(firstVisibleIndex, lastVisibleIndex)
}

private fun rangeFromSLiMLayoutManager(manager: LayoutManager): IntRange {
    val firstVisibleIndex = manager.findFirstVisibleItemPosition()
    val lastVisibleIndex = manager.findLastVisibleItemPosition()
    return IntRange(firstVisibleIndex, lastVisibleIndex)
}

private fun RecyclerView.defaultRange(): IntRange {
    val firstVisibleIndex = getChildAdapterPosition(getChildAt(0))
    val lastVisibleIndex = getChildAdapterPosition(getChildAt(childCount - 1))
    return IntRange(firstVisibleIndex, lastVisibleIndex)
}

internal fun RecyclerView.getVisibleRange(): IntRange {
    // An empty RecyclerView reports 0..0 before any getChildAt lookup runs.
    if (childCount == 0) return IntRange(0, 0)

    // The LinearLayoutManager branch is checked first, so its subclasses take it. Its find methods
    // return RecyclerView.NO_POSITION (-1) when nothing is visible.
    return when {
        this.layoutManager is LinearLayoutManager -> rangeFromLinearLayoutManager(this.layoutManager as LinearLayoutManager)
        this.layoutManager is LayoutManager -> rangeFromSLiMLayoutManager(this.layoutManager as LayoutManager)
        else -> this.defaultRange()
    }
}
