/*
 * Builds ViewLight nodes during a compose tree walk. For each visited node it obtains a ViewLight
 * and appends it to the parent, or to the host Android view's ViewLight for top-level nodes. It
 * then fills identity, geometry, semantics, scroll and heatmap values, and attaches a
 * ComposeRenderer when at least one modifier node draws.
 */
package com.solraren.android.compose.sessionreplay

import android.view.View
import androidx.compose.ui.geometry.Rect
import com.solraren.android.compose.ComposeTreeWalkerCallback
import com.solraren.android.compose.ComposeUiNode
import com.solraren.android.core.communication.sessionreplay.ViewLight

internal class ViewLightNodeCallback(
    val androidViewLight: ViewLight,
    val processor: ViewLightProcessor,
    val isSnapshotFromSrEnabled: Boolean,
    val isHeatmapEnabled: Boolean
) : ComposeTreeWalkerCallback {

    override fun <T : Any?> onNode(
        parentLight: T?,
        node: ComposeUiNode,
        bounds: Rect,
        unclippedBounds: Rect,
        nodeName: String,
        index: Int,
        scale: Float
    ): T {
        val parent = (parentLight as ViewLight?) ?: androidViewLight
        val modifiersSummary = node.modifiersSummary
        val child = ViewLight.obtain()
        child.parentId = parent.recordingId
        // The index is read before the add, so it equals the child's position in the parent's
        // list.
        child.indexInParent = parent.children.size
        parent.children.add(child)

        if (isSnapshotFromSrEnabled) {
            // SNAPSHOT ONLY SWITCH [START]
            child.className = nodeName
            modifiersSummary.layoutId?.let {
                // For example, node name Box at index 2 with layout id header gives
                // "Box:eq(2)#header"; without a layout id it is "Box:eq(2)".
                child.incrementalPath = "$nodeName:eq($index)#$it"
            } ?: run {
                child.incrementalPath = "$nodeName:eq($index)"
            }
            // SNAPSHOT ONLY SWITCH [END]
        }

        // Only the exact name counts as an image; any other node name leaves the flag false.
        child.image = nodeName == "Sem.Role.Image"
        if (isHeatmapEnabled) {
            child.heatmapId = node.scrollWatcher?.heatmapId
        }
        applyValues(
            viewLight = child,
            recordingId = processor.getRecordingId(node.layoutInfo),
            semanticsNode = node.semanticsNode,
            layoutInfo = node.layoutInfo,
            boundsInParent = bounds,
            scale = scale,
            rawPositionInRoot = unclippedBounds,
            alpha = modifiersSummary.alpha * ((parentLight as ViewLight?)?.viewAlpha ?: 1f),
            isMasked = node.isMasked
        )

        // update scroll offset if needed
        node.scrollWatcher?.let {
            child.contentOffset = ViewLight.Offset(it.viewScrollX, it.viewScrollY)
        }

        // Link the parent view of an interop view to its ViewLight
        node.interopView?.let {
            (it.parent as? View)?.also { view ->
                view.setTag(34163346, child)
            }
        }

        // The zip pairs modifier info with modifier nodes by position and stops at the shorter
        // list.
        val modifierList = modifiersSummary.modifierList

        // Keep only the modifier nodes that draw, paired with their modifier info.
        val drawableNodeList = modifierList.zip(node.modifierNodes) { data, node ->
            node.extractDrawNode()?.let { DrawableNode(it, data) }
        }.filterNotNull()

        if (drawableNodeList.isNotEmpty()) {
            val isPasswordInput = processor.isPasswordInput(node)

            // The node object's hash code becomes the key in ComposeUiNodeCache, so later walks
            // over the same node object can reuse its converter while it is not stale.
            child.renderer = ComposeRenderer(
                CompositionData(
                    layoutId = modifiersSummary.layoutId ?: "NN",
                    hashCode = node.nodeObject.hashCode().toLong(),
                    width = node.outerBounds.width.toInt(),
                    height = node.outerBounds.height.toInt(),
                    density = node.layoutInfo.density,
                    layoutDirection = node.layoutInfo.layoutDirection,
                    offset = node.outerBounds.topLeft,
                    nodes = drawableNodeList,
                    isPasswordInput = isPasswordInput,
                    viewLight = child
                ),
                processor.nodeCache
            )
        }
        // The child is always a ViewLight, so callers must use T as ViewLight.
        @Suppress("UNCHECKED_CAST")
        return child as T
    }
}
