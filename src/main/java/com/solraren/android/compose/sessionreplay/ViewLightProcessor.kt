/*
 * Walks a compose root and turns it into ViewLight children of a host view's ViewLight, sharing
 * one ComposeUiNodeCache across every renderer it creates. It also holds helpers that copy layout
 * and semantics values into a ViewLight. Further helpers find, for each modifier node, the node
 * that actually draws, unwrapping delegating nodes and using ComposeInternals accessors when
 * isCompose1_10 is true.
 */
package com.solraren.android.compose.sessionreplay

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solraren.android.compose.ComposeTreeWalker
import com.solraren.android.compose.ComposeUiNode
import com.solraren.android.compose.utils.ComposeInternals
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
        // Any value of the Password property, including Unit, marks the node as a password input;
        // only its absence gives false.
        return node.semanticsNode?.config?.getOrNull(SemanticsProperties.Password) != null
    }

    /**
     * Clearing the cache forces every later render to build and draw a new converter.
     */
    fun evictAll() = nodeCache.evictAll()

    fun process(
        root: ComposeUiNode,
        androidViewLight: ViewLight,
        isSnapshotFromSrEnabled: Boolean = false,
        isHeatmapEnabled: Boolean = false
    ) {
        // The host view's position is passed as the starting offset, so reported bounds share the
        // host's coordinate space; nodes that are not visible are skipped.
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

internal fun ViewLight.applyValues(
    id: Long,
    semanticsNode: SemanticsNode?,
    layoutInfo: LayoutInfo,
    clippedBounds: Rect,
    clippedPercentage: Float,
    unclippedBounds: Rect,
    viewAlpha: Float,
    isMaskedByInstance: Boolean?,
) = apply {
    recordingId = id
    // Positions and sizes are truncated toward zero, e.g. a left edge of 12.7 becomes 12, while
    // the original positions keep the float value.
    posX = clippedBounds.left.toInt()
    posY = clippedBounds.top.toInt()
    originalPosX = unclippedBounds.left
    originalPosY = unclippedBounds.top
    width = clippedBounds.width.toInt()
    height = clippedBounds.height.toInt()
    // Visible requires the layout to be both attached and placed.
    visible = layoutInfo.isAttached && layoutInfo.isPlaced
    // Either a click or a long-click action makes the node clickable; a null semantics node gives
    // false.
    clickable =
        semanticsNode?.let {
            it.config.contains(SemanticsActions.OnClick) ||
                it.config.contains(SemanticsActions.OnLongClick)
        } ?: false
    // Only the first entry of the Text semantics list is kept.
    text = semanticsNode?.let { extractText(it.config) }
    editableText = semanticsNode?.let { extractEditableText(it.config) }
    errorText = semanticsNode?.let { extractErrorText(it.config) }
    masked = isMaskedByInstance
    this.clippedPercentage = clippedPercentage
    this.viewAlpha = viewAlpha
    // Child clipping is set to true for every node, whatever its semantics.
    clipChildren = true
}

/**
 * The class name is matched by substring, so any name containing GraphicsLayer or Alpha is
 * excluded, not just exact matches.
 */
private fun DrawModifierNode.canDrawNode(): Boolean {
    return node.javaClass.simpleName.let {
        if (
            it.contains("GraphicsLayer") ||
                it.contains("Alpha") ||
                it.contains("DisplayingDisappearingItemsNode")
        ) {
            // Not a draw node
            return@canDrawNode false
        } else if (it == NAME_BACKWARDS_COMPAT_NODE) {
            // Only count BackwardsCompatNodes that encapsulate draw nodes
            val kindSet =
                if (ComposeInternals.isCompose1_10()) {
                    ComposeInternals.Modifier.Node.getKindSet.invoke(node) as Int
                } else {
                    node.kindSet
                }
            // For example, a kind set of 0b101 masked with 0b100 is nonzero and counts as drawing,
            // while 0b011 gives 0 and does not.
            return@canDrawNode 0 != (kindSet and ID_DRAW_KIND)
        }
        return@canDrawNode true
    }
}

/**
 * The DrawModifierNode check comes first, so a node that is both kinds is never unwrapped;
 * otherwise delegation is followed one delegate at a time until a drawing node, a null delegate or
 * another node type is reached.
 */
internal fun Modifier.Node.extractDrawNode(): DrawModifierNode? {
    return when (this) {
        is DrawModifierNode -> takeIf { it.canDrawNode() }
        is DelegatingNode -> {
            val delegate =
                if (ComposeInternals.isCompose1_10()) {
                    ComposeInternals.DelegatingNode.getDelegate.invoke(this) as Modifier.Node?
                } else {
                    this.delegate
                }
            delegate?.extractDrawNode()
        }
        else -> null
    }
}

private fun extractEditableText(config: SemanticsConfiguration): String? {
    val list = config.getOrNull(SemanticsProperties.EditableText)
    // Only the plain string of the editable text is kept, without styling.
    return list?.text
}

private fun extractErrorText(config: SemanticsConfiguration): String? {
    return config.getOrNull(SemanticsProperties.Error)
}

private fun extractText(config: SemanticsConfiguration): String? {
    return config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text
}

/**
 * Bit mask tested against a node's kind set in canDrawNode.
 */
private const val ID_DRAW_KIND: Int = 0b100
private const val NAME_BACKWARDS_COMPAT_NODE = "BackwardsCompatNode"
