/*
 * Sizes the views of an interscroller ad item in a RecyclerView. The item's list position is
 * recorded once, and each public call finds the item view at that position through the layout
 * manager, reaches child views through the InterScrollerViewBinder overloads that take that view,
 * and writes a new height into their layout params. Calls return null while the item is not laid
 * out, or after clearInterScrollerAdData resets the position to -1.
 */
package com.welrafen.ads.manager

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.extensions.contentTop
import com.welrafen.ads.extensions.displayHeight
import com.welrafen.ads.extensions.dpToPx
import com.welrafen.ads.list.interscroller.InterScrollerViewBinder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InterScrollerAdManager : InterScrollerViewBinder, KoinComponent {
    private val FIXED_INTERSCROLLER_HEIGHT_DP = 400
    private val activityProvider: ActivityProvider by inject()
    /**
     * Computed on first read and then cached, even when the result is null because no activity was
     * active then; e.g. display height 2000 px minus content top 200 px gives 1800 px.
     */
    private val contentViewHeight by lazy {
        activityProvider.activeActivity?.let { activity ->
            activity.displayHeight()?.let { it - activity.contentTop() }
        }
    }
    var interScrollerAdPosition = -1
    var reducedHeight = 0 // Subtracted from the content height when sizing the interscroller ad container

    /**
     * Only the first position is kept; later calls are ignored until clearInterScrollerAdData
     * runs.
     */
    fun setInterScrollerAdPositionInList(position: Int) {
        if (interScrollerAdPosition == -1) interScrollerAdPosition = position
    }

    fun clearInterScrollerAdData() {
        interScrollerAdPosition = -1
    }

    /**
     * The inner view gets a fixed 400 dp height, converted to pixels for its context.
     */
    fun getInterScrollerView(layoutManager: RecyclerView.LayoutManager): ViewGroup? {
        return layoutManager.findViewByPosition(interScrollerAdPosition)
            ?.let { getInterScrollerView(it) }
            ?.let { scroller ->
                getUpdatedViewWithNewHeightInLayoutParams(
                    scroller,
                    scroller.context.dpToPx(FIXED_INTERSCROLLER_HEIGHT_DP)
                )
            }
    }

    /**
     * The label, header and footer are raised above their siblings in drawing order before the
     * container is resized.
     */
    fun getInterScrollerAdContainer(layoutManager: RecyclerView.LayoutManager): ViewGroup? {
        getScrollForMoreContentLabel(layoutManager)?.let {
            it.bringToFront()
        }
        getHeaderLayout(layoutManager)?.bringToFront()
        getFooterLayout(layoutManager)?.bringToFront()
        return getUpdatedViewWithNewHeightInLayoutParams(
            viewGroup = layoutManager.findViewByPosition(interScrollerAdPosition)
                ?.let { getInterScrollerAdContainer(it) },
            viewHeight = (contentViewHeight?.minus(reducedHeight)) ?: layoutManager.height
        )
    }

    private fun getHeaderLayout(layoutManager: RecyclerView.LayoutManager): TextView? {
        return layoutManager.findViewByPosition(interScrollerAdPosition)?.let { getHeaderView(it) }
    }

    private fun getFooterLayout(layoutManager: RecyclerView.LayoutManager): TextView? {
        return layoutManager.findViewByPosition(interScrollerAdPosition)?.let { getFooterView(it) }
    }

    private fun getScrollForMoreContentLabel(layoutManager: RecyclerView.LayoutManager): TextView? {
        return layoutManager.findViewByPosition(interScrollerAdPosition)
            ?.let { getScrollFOrMoreContentLabel(it) }
    }

    /**
     * Reassigning the params makes the view request a new layout; a null view passes through
     * unchanged.
     */
    private fun getUpdatedViewWithNewHeightInLayoutParams(viewGroup: ViewGroup?, viewHeight: Int) =
        viewGroup.also {
            val layoutParams = it?.layoutParams
            layoutParams?.height = viewHeight
            it?.layoutParams = layoutParams
        }
}
