/*
 * Walks a node tree depth-first, narrowing a clipping rect at each level and handing each
 * surviving node with its clipped bounds to a HitTestCollector; children are visited in z-order.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.graphics.Rect
import android.view.View
import androidx.core.util.Predicate
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.core.communication.analytics.model.UiNode

internal class UiNodeTraverser(
    private val nodeVisitor: HitTestCollector,
    private val viewFilter: Predicate<View>,
    context: ViewNode.Context,
) {
    fun traverse(
        node: UiNode,
        clippingRect: Rect,
    ) {
        if (node.isExcludedFromGesture) {
            return
        }
        // A view that matches the filter is skipped together with its whole subtree.
        if (node is ViewNode && viewFilter.test(node.view)) {
            return
        }
        // Rect.intersect narrows the bounds rect to the overlap in place and returns false when
        // they don't overlap; then this subtree is skipped.
        val nextClippingRect = node.bounds.takeIf { it.intersect(clippingRect) } ?: return

        nodeVisitor.process(node, nextClippingRect)

        node.childNodes.sortedWith(Comparator(instance)).forEach { child ->
            if (child.isVisible) {
                traverse(child, nextClippingRect)
            }
        }
    }
}
