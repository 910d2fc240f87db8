/*
 * Draws the draw modifier nodes of one composition into a reusable software bitmap once, at
 * construction. It also records a snapshot of size, masking, per-node hash codes, bounds and
 * painter intrinsic sizes, so that isRenderingStale can tell the cache whether a new
 * CompositionData needs a fresh converter. After init, calls only read the bitmap or compare
 * against that snapshot. Each node is translated by its offset from the composition's top-left and
 * is drawn through a masked canvas when the data is masked.
 */
package com.solraren.android.compose.sessionreplay

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.node.DrawModifierNode
import com.solraren.android.compose.utils.PainterNodeGetter
import com.solraren.android.compose.utils.performDraw
import com.solraren.android.core.communication.sessionreplay.MaskedCanvas
import com.solraren.android.core.communication.sessionreplay.MaskingType
import com.solraren.android.core.communication.sessionreplay.ReusableBitmap
import com.solraren.android.core.features.logging.Logger

/**
 * Draws the list of [DrawModifierNode] that belongs to a node and convert draw into a bitmap.
 * @param data The [CompositionData] holding the [DrawModifierNode]s of the node. [DrawModifierNode]
 * are drawn in the order they appear.
 */
internal class ComposeUiNodeToBitmapConverter(data: CompositionData) {

    /**
     * Set when any node starts at or past the bitmap's right or bottom edge, or ends at or before
     * its left or top edge; once set, isRenderingStale always returns true and the converter is
     * never reused.
     */
    private var hasOutOfBoundsNode: Boolean = false

    private val softwareCanvas = SoftwareCanvas()
    private val reusableBitmap = ReusableBitmap(
        // The bitmap needs at least 1x1 pixels
        data.width.coerceAtLeast(1), data.height.coerceAtLeast(1),
        canvas = softwareCanvas
    )

    private val isMasked: Boolean
    /**
     * Width and height keep the uncoerced values, so a composition of width 0 gets a 1-pixel
     * bitmap but is still compared as 0.
     */
    private val width: Int
    private val height: Int

    private val nodeHashCodes: List<Int>
    private val nodeBounds: List<Rect>
    private val painterIntrinsicSizes: List<Size>

    private val logger = Logger("ComposeUiNodeToBitmapConverter")

    /**
     * The snapshot comes from the same data that is drawn, so later staleness checks compare
     * against exactly what is in the bitmap.
     */
    init {
        isMasked = data.isMasked
        width = data.width
        height = data.height
        nodeHashCodes = data.nodes.map { it.modifierInfoData.hashCode }
        nodeBounds = data.nodes.map { it.modifierInfoData.modifierInfo.coordinates.boundsInParent() }
        painterIntrinsicSizes = data.nodes.map { PainterNodeGetter.getIntrinsicSize(it.drawModifierNode) }
        // Failures in a single node's draw are already caught and logged inside renderNode; this
        // catch covers errors outside that inner try, such as reading bounds or building the
        // masked canvas.
        try {
            renderNode(data)
        } catch (exception: Exception) {
            // Rendering failed, but keep the bitmap if it has been partially drawn
        }
    }

    private fun didBoundsChanged(newData: CompositionData): Boolean {
        // A different node count yields false here; didModifiersChanged returns true for that case
        // and runs earlier in isRenderingStale.
        if (newData.nodes.size != nodeBounds.size) { return false }

        // Comparison is by index, so reordering otherwise identical nodes counts as a change.
        for (i in newData.nodes.indices) {
            val newBounds = newData.nodes[i].modifierInfoData.modifierInfo.coordinates.boundsInParent()
            val bounds = nodeBounds[i]
            if (bounds != newBounds) { return true }
        }
        return false
    }

    private fun didModifiersChanged(newData: CompositionData): Boolean {
        if (newData.nodes.size != nodeHashCodes.size) { return true }
        for (i in newData.nodes.indices) {
            if (nodeHashCodes[i] != newData.nodes[i].modifierInfoData.hashCode) {
                return true
            }
        }
        return false
    }

    /**
     * This method check that all Painters and its source still the same. It can be a replace or checking that the
     * [Painter.intrinsicSize].
     */
    private fun didPainterContentChanged(newData: CompositionData): Boolean {
        if (newData.nodes.size != painterIntrinsicSizes.size) { return false }
        for (i in newData.nodes.indices) {
            val intrinsicSize = PainterNodeGetter.getIntrinsicSize(newData.nodes[i].drawModifierNode)
            if (painterIntrinsicSizes[i] != intrinsicSize) {
                return true
            }
        }
        return false
    }

    /**
     * Render all [DrawModifierNode] on the same bitmap. If bitmap is masked, drawing goes through a
     * [MaskedCanvas].
     */
    private fun renderNode(data: CompositionData) {
        data.nodes.forEach { node ->

            val modifierBounds = node.modifierInfoData.modifierInfo.coordinates.boundsInParent()
            val drawModifierNode = node.drawModifierNode

            // For example, node bounds starting at (30, 40) in a composition whose offset is (10,
            // 10) translate the canvas by (20, 30).
            val offset = modifierBounds.topLeft - data.offset

            val canvas = reusableBitmap.canvas
            // The save here and the restore in finally keep each node's translation from adding
            // onto the next node's.
            canvas.save()
            canvas.translate(offset.x, offset.y)

            // Each node gets a new MaskedCanvas over the same underlying canvas; password inputs
            // use PASSWORD masking and other masked nodes use DEFAULT.
            val composeCanvas = if (data.isMasked) {
                val maskingType = if (data.isPasswordInput) MaskingType.PASSWORD else MaskingType.DEFAULT
                val maskedCanvas = MaskedCanvas(reusableBitmap.canvas, maskingType)
                Canvas(maskedCanvas)
            } else {
                Canvas(reusableBitmap.canvas)
            }
            try {
                // For example, with width 100 a node at offset.x 100 is outside, and a node 20
                // wide at offset.x -20 ends at 0 and is also outside; it is still drawn.
                if (offset.x >= data.width ||
                    offset.y >= data.height ||
                    offset.x + modifierBounds.width <= 0 ||
                    offset.y + modifierBounds.height <= 0
                ) {
                    hasOutOfBoundsNode = true
                }
                drawModifierNode.performDraw(composeCanvas)
            } catch (exception: Exception) {
                logger.e(exception, "Bitmap rendering failed for ${drawModifierNode::class.java.name}")
            } finally {
                reusableBitmap.canvas.restore()
            }
        }
    }

    fun getBitmap() = reusableBitmap.bitmap

    /**
     * The cheap field comparisons run before the per-node loops, and evaluation stops at the first
     * check that reports a change.
     */
    fun isRenderingStale(newData: CompositionData): Boolean =
        hasOutOfBoundsNode ||
                newData.width != width ||
                newData.height != height ||
                isMasked != newData.isMasked ||
                didModifiersChanged(newData) ||
                didBoundsChanged(newData) ||
                didPainterContentChanged(newData)

}
