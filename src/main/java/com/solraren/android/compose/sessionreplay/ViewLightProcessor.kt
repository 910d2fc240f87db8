package com.solraren.android.compose.sessionreplay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solraren.android.compose.ComposeTreeWalker
import com.solraren.android.compose.ComposeUiNode
import com.solraren.android.core.communication.sessionreplay.ViewLight

internal class ViewLightProcessor(
    private val composeTreeWalker: ComposeTreeWalker = ComposeTreeWalker(),
    internal val nodeCache: ComposeUiNodeCache = ComposeUiNodeCache()
) {

    /**
     * Recording id derived from [LayoutInfo.semanticsId].
     */
    internal fun getRecordingId(layoutInfo: LayoutInfo) = layoutInfo.semanticsId.toLong()

    internal fun isPasswordInput(node: ComposeUiNode): Boolean {
        // A node with no semantics node, or no Password property in its config, counts as not a
        // password input.
        return node.semanticsNode?.config?.getOrNull(SemanticsProperties.Password) != null
    }

    /**
     * This drops every cached converter, so the next render rebuilds every bitmap.
     */
    fun evictAll() = nodeCache.evictAll()

    fun process(
        root: ComposeUiNode,
        androidViewLight: ViewLight,
        isSnapshotFromSrEnabled: Boolean = false,
        isHeatmapEnabled: Boolean = false
    ) {
        // The walk starts at the Android ViewLight's position, which puts compose bounds in the
        // same coordinate space. Nodes that are not visible are skipped. Unclipped bounds are
        // recorded for rawPositionInRoot.
        composeTreeWalker.walkRecursively(
            node = root,
            ignoreNotVisible = true,
            recordUnclippedBounds = true,
            initialOffset = Offset(androidViewLight.posX.toFloat(), androidViewLight.posY.toFloat()),
            callback = ViewLightNodeCallback(
                androidViewLight,
                this,
                isSnapshotFromSrEnabled,
                isHeatmapEnabled
            )
        )
    }
}
