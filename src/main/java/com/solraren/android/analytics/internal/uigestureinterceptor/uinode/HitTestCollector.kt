/*
 * Collects hit-test results into a caller-owned list: each node a traversal passes in is appended
 * when its clipped bounds contain the point (x, y), so the list keeps visit order.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.graphics.Rect
import androidx.core.view.ViewCompat
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewProcessor
import com.solraren.android.core.communication.analytics.model.UiNode

internal class HitTestCollector(
    private val hits: ArrayList<UiNode>,
    private val x: Int,
    private val y: Int,
) : ViewProcessor<UiNode> {
    override fun process(element: UiNode, clippedBounds: Rect) {
        // A zero-width or zero-height clip means the node is fully clipped away; only view nodes
        // must also be attached to a window, and other node kinds skip that check.
        if (element.isVisible &&
            clippedBounds.width() > 0 &&
            clippedBounds.height() > 0 &&
            clippedBounds.contains(x, y) &&
            (element !is ViewNode || ViewCompat.isAttachedToWindow(element.view)) &&
            element.isEmptyOverlay.not()
        ) {
            hits.add(element)
        }
    }
}
