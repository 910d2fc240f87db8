/*
 * Builds a path string for a node by walking its parent links up to the root and joining each
 * formatted node with ">", root first. For view nodes it first triggers an overlay capture.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.view.View
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.OverlayCaptureUseCase
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.PathDescriptor
import com.solraren.android.core.communication.analytics.model.UiNode

internal class UiNodePathDescriptor(
    uiNode: UiNode,
) : PathDescriptor {
    override val path: String
    init {
        if (uiNode is ViewNode) {
            val targetView = uiNode.view
            // With an id of 0 the parent's id is used instead; a parent that is not a View gets no
            // capture.
            if (targetView.id != 0) {
                OverlayCaptureUseCase.capture(context = targetView.context, viewId = targetView.id, scaleValue = null)
            } else {
                (targetView.parent as? View)?.let {
                    OverlayCaptureUseCase.capture(context = it.context, viewId = it.id, scaleValue = null)
                }
            }
        }
        val reversedTree = mutableListOf<UiNode>()
        var current: UiNode? = uiNode
        while (current != null) {
            // Inserting at index 0 puts the root first: a target inside a list inside a root gives
            // "root>list>target".
            reversedTree.add(0, current)
            current = current.parent
        }
        path = reversedTree.joinToString(">") { node -> UiNodePathFormatter.format(node) }
    }
}
