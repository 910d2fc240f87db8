// Stand-in for superslim's sectioned LayoutManager (com.tonicartos.superslim), not served by the
// registry: lays children out in one vertical column and reports the visible range.
package com.tonicartos.superslim

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class LayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollVertically() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        var top = paddingTop
        for (i in 0 until state.itemCount) {
            if (top >= height - paddingBottom) break
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val h = getDecoratedMeasuredHeight(view)
            layoutDecorated(view, paddingLeft, top, paddingLeft + getDecoratedMeasuredWidth(view), top + h)
            top += h
        }
    }

    fun findFirstVisibleItemPosition(): Int = visibleChildren().firstOrNull()?.let { getPosition(it) } ?: RecyclerView.NO_POSITION

    fun findLastVisibleItemPosition(): Int = visibleChildren().lastOrNull()?.let { getPosition(it) } ?: RecyclerView.NO_POSITION

    private fun visibleChildren(): List<View> = (0 until childCount).mapNotNull { getChildAt(it) }
        .filter { getDecoratedBottom(it) > 0 && getDecoratedTop(it) < height }
}
