/*
 * Keeps an inter-scroller ad's inner container fixed against the scrolling parent while the list
 * moves. RecyclerView and NestedScrollView scroll callbacks both route into one handler. It asks
 * InterScrollerAdManager for the ad root and container through the RecyclerView's
 * LinearLayoutManager, then shifts the container to cancel the root's on-screen offset.
 */
package com.welrafen.ads.list.interscroller

import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.manager.InterScrollerAdManager

class InterScrollerRecyclerViewListener(
    private val interScrollerAdManager: InterScrollerAdManager,
    private val recyclerView: RecyclerView,
) :
    RecyclerView.OnScrollListener(),
    NestedScrollView.OnScrollChangeListener {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        handleInterScrollerAdOnScroll(recyclerView as ViewGroup)
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        handleInterScrollerAdOnScroll(v as ViewGroup)
    }

    private fun handleInterScrollerAdOnScroll(viewGroup: ViewGroup) {
        interScrollerAdManager.let {
            // A position of -1 means no ad slot, so scrolling does nothing until the manager holds
            // one.
            if (it.interScrollerAdPosition != -1) {
                // Layout managers other than LinearLayoutManager are skipped silently.
                recyclerView.layoutManager?.let { layoutManagerNullable ->
                    (layoutManagerNullable as? LinearLayoutManager)?.let { layoutManager ->
                        showInterScrollerAd(
                            viewGroup,
                            it.getInterScrollerView(layoutManager),
                            it.getInterScrollerAdContainer(layoutManager)
                        )
                    }
                }
            }
        }
    }

    private fun showInterScrollerAd(
        parentView: ViewGroup?,
        interScrollerAdRoot: ViewGroup?,
        interScrollerAdContainer: ViewGroup?
    ) {
        interScrollerAdRoot?.let { root ->
            val rootLocation = IntArray(2)
            root.getLocationOnScreen(rootLocation)
            val rootY = rootLocation[1]

            val parentLocation = IntArray(2)
            // If parentView is null, parentLocation stays zeros and parentY becomes 0.
            parentView?.getLocationOnScreen(parentLocation)
            val parentY = parentLocation[1]

            interScrollerAdContainer?.let {
                // Example: parent at screen y 100 and root at y 400 give container y = -300. The
                // container then sits at screen y 100, the parent's top edge, while the root
                // scrolls past.
                it.y = -(1f * rootY) + parentY
            }
        }
    }
}
