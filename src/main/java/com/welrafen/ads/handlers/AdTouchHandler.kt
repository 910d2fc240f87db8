package com.welrafen.ads.handlers

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.R

/**
 * Handles touch behavior for **BANNER / NATIVE ad views** inside a [RecyclerView].
 *
 * Centralizes:
 * - Prevents parent scroll interference when user touches/swipes ad view
 * - Provides immersive / responsive ad interaction behavior
 *
 * Only affects interactable AdView elements (not static ad bar / sticky height logic)
 */
interface AdTouchHandler {

    /**
     * Sets up a touch listener on the provided [RecyclerView] to handle touch events.
     * When a touch occurs on a visible ad view but outside a certain margin from its edges,
     * the handler requests the parent to disallow touch interception,
     * preventing the 'leak-through-scroll' issue for nested vertical scrolls.
     *
     * @param recyclerView The RecyclerView to set up the touch handler on.
     */
    fun setupAdTouchHandler(recyclerView: RecyclerView) {
        // Nested scrolling is enabled so the list can take part in scrolling with nested scrolling
        // parents.
        recyclerView.setNestedScrollingEnabled(true)

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // The child lookup uses the list's local coordinates. The edge test below uses
                // screen coordinates from rawX/rawY and getLocationOnScreen, so both sides of that
                // test share one coordinate space.
                rv.findChildViewUnder(e.x, e.y)
                    ?.findViewById<View>(getAdItemViewId())
                    ?.let { adView ->
                        if (adView.visibility == View.VISIBLE &&
                            !isTouchWithinEdge(e, adView)
                        ) {
                            // The request passes up through every ancestor, so the list and any
                            // enclosing scrolling parent stop intercepting for the rest of this
                            // gesture. The flag is cleared when the next gesture starts.
                            adView.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                // Returning false keeps the event flowing to the ad's children; this listener only
                // sets the flag.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    /** Provides the root `ViewId` for the the ad item layout so it can be handled as a touchable. */
    fun getAdItemViewId(): Int = R.id.ad_item_layout_root

    /**
     * Determines whether a touch event occurs within a certain margin from the edges of the ad view.
     * The margin is defined by the adview_touchable_edge_margin dimension; the left and right
     * edges use twice that margin.
     *
     * @param event The MotionEvent to check.
     * @param adView The ad view to check against.
     * @return true if the touch event is within the edge margin of the ad view, false otherwise.
     */
    fun isTouchWithinEdge(
        event: MotionEvent,
        adView: View
    ): Boolean {
        // A view that is not laid out counts as "not at an edge", so a touch on it still blocks
        // parent interception.
        if (adView.width == 0 || adView.height == 0) return false

        val edgeMargin =
            adView.resources.getDimension(R.dimen.adview_touchable_edge_margin).toInt()

        val location = IntArray(2)
        adView.getLocationOnScreen(location)

        val adViewLeft = location[0]
        val adViewTop = location[1]

        // With a 10 px margin, the left and right bands are 20 px and the top and bottom bands are
        // 10 px. A touch at rawX 60 on a view starting at x 50 gives 10 < 20, so it is at the
        // edge. A touch outside the view gives a negative difference and also counts as an edge.
        val isTouchLeftEdge =
            event.rawX - adViewLeft < edgeMargin * 2

        val isTouchRightEdge =
            (adViewLeft + adView.width) - event.rawX < edgeMargin * 2

        val isTouchTopEdge =
            event.rawY - adViewTop < edgeMargin

        val isTouchBottomEdge =
            (adViewTop + adView.height) - event.rawY < edgeMargin

        return isTouchLeftEdge || isTouchRightEdge || isTouchTopEdge || isTouchBottomEdge
    }
}
