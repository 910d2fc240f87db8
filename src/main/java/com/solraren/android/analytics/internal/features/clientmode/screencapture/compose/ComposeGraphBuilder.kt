/*
 * Converts a captured Compose node tree into a matching tree of screen graph nodes by depth-first
 * recursion, building each child from its parent's path. Each node gets a path string, an identity
 * JSON and a JSON of geometry and appearance, read from the node's bounds, visual fields and
 * scroll watcher. Scroll offsets are recorded only when the parameters enable scrolling, while the
 * heatmap id is copied regardless.
 */
package com.solraren.android.analytics.internal.features.clientmode.screencapture.compose

import com.solraren.android.analytics.internal.features.clientmode.screencapture.ScreenGraphNode
import com.solraren.android.analytics.internal.features.clientmode.screencapture.ScreenGraphParameters
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ViewNodeJson
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ViewVisualJson
import com.solraren.android.core.communication.compose.ViewNode

internal object ComposeGraphBuilder {
    @JvmStatic
    fun buildGraphNode(
        composeNode: ViewNode,
        parentPath: String,
        screenGraphParameters: ScreenGraphParameters,
    ): ScreenGraphNode {

        // Example: parentPath "root>Box:eq(0)" and a node named Text with childOrder 2 give
        // "root>Box:eq(0)>Text:eq(2)".
        val composeNodePath =
            "$parentPath>${composeNode.name}:eq(${composeNode.childOrder})"
        val composeViewNodeJson =
            ViewNodeJson(composeNode.name, composeNodePath, composeNode.childOrder)

        val composeBounds = composeNode.bounds

        val composeVisualJson =
            ViewVisualJson(
                composeBounds.width(),
                composeBounds.height(),
                composeBounds.left,
                composeBounds.top,
                composeNode.posZ,
                composeNode.bitmap,
                composeNode.background,
                composeNode.isVisible,
                composeNode.viewAlpha,
            ).apply {
                // The flag is only switched on here; a node that is not an empty overlay keeps the
                // field as constructed.
                if (composeNode.isEmptyOverlay) emptyOverlay = true
                if (screenGraphParameters.scrollEnabled) {
                    // A node without a scroll watcher gets no scroll position even when scrolling
                    // is enabled.
                    composeNode.scrollWatcher?.let { scrollWatcher ->
                        scrollPosition = ViewVisualJson.ScrollPosition(
                            scrollWatcher.viewScrollX,
                            scrollWatcher.viewScrollY,
                        )
                    }
                }
            }

        // Taken whether or not scrolling is enabled, and null when the node has no scroll watcher.
        val heatmapId = composeNode.scrollWatcher?.heatmapId

        return ScreenGraphNode().apply {
            id = composeNode.id
            viewNodeJson = composeViewNodeJson.toJson()
            visualJson = composeVisualJson.toJson()
            nodeType = ScreenGraphNode.NodeType.COMPOSE_NODE
            // The explicit receiver is needed because the local val has the same name as the
            // property.
            this.heatmapId = heatmapId
        }.let {
            // Pairs the node with its own path so that its children are built under this path
            // rather than under parentPath.
            Pair(it, composeNodePath)
        }.also { (currentScreenGraphNode, currentPath) ->
            currentScreenGraphNode.children = composeNode.children.map {
                // Recursion is as deep as the tree, children keep the order of
                // composeNode.children, and a leaf gets an empty list.
                buildGraphNode(
                    it,
                    currentPath,
                    screenGraphParameters,
                )
            }
        }.first
    }
}
