/*
 * Captures a vertically scrolling UI node as one tall snapshot by scrolling it page by page until
 * the scroller reports the last page. captureScrollingSnapshot drives the run: it brings the node
 * into view through the nearest scrolling ancestor and resets both bitmap builders.
 * scrollAndProcessPages then, for each page, grabs a screenshot into the scroll-area builder and
 * adds the newly visible children with their y shifted into one combined coordinate space.
 * finishCapture always stops both scrollers at the end, even on failure or cancellation.
 * lastProcessedIndex carries over between pages so a child seen on two pages is added once.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View

import com.solraren.android.analytics.internal.features.clientmode.screencapture.ScreenGraphNode
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.RecorderEvent
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.PreviewBitmapBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollAreaBitmapBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ViewToJson
import com.solraren.android.analytics.internal.features.viewbitmap.ViewBitmapProvider
import com.solraren.android.core.communication.analytics.model.UiNode
import com.solraren.android.core.communication.analytics.model.UiNodeScroller
import com.solraren.android.core.communication.analytics.model.parentsToRoot
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferencesKey

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UiVerticalScrollNodeSnapshotProvider(
    private val processor: NodeScrollProcessor,
    private val previewBitmapBuilder: PreviewBitmapBuilder,
    private val scrollAreaBitmapBuilder: ScrollAreaBitmapBuilder,
    private val scrollingNode: UiNode,
) : SnapshotProvider {
    private val logger = Logger("UiVerticalScrollNodeSnapshotProvider")
    private val snapshotOptions = processor.scrollContext
    private val previewView: View = processor.viewHolder.view

    /**
     * Highest indexInParent already added to the content; reset to -1 at the start of each capture
     * and checked against every child on every page.
     */
    private var lastProcessedIndex = -1

    override fun getPreviewBitmap(): Bitmap? {
        return previewBitmapBuilder.bitmap
    }

    suspend fun captureScrollingSnapshot(): ScreenGraphNode {
        // Fails with IllegalStateException when the node has no scroller; parentScroller is the
        // nearest ancestor that has one, or null.
        val nodeScroller = scrollingNode.scroller ?: error("No scroller!")
        val parentScroller = scrollingNode.parentsToRoot(false).find {
            it.scroller != null
        }?.scroller
        parentScroller?.startScrolling()
        // Scrolls the ancestor so the node's bounds are on screen; the returned offset is handed
        // to finishCapture.
        val initialScrollOffset = parentScroller?.scrollToContent(scrollingNode.bounds)

        // Converted before any scrolling; its children are replaced by the page content and then
        // prefixed with the shifted scrolling snapshot.
        val snapshot = ViewToJson.convert(scrollingNode, null, false, null)

        try {
            // reset for the next snapshot provider
            lastProcessedIndex = -1
            previewBitmapBuilder.bitmap = null
            previewBitmapBuilder.frameCount = 0
            previewBitmapBuilder.width = 0
            previewBitmapBuilder.height = 0
            // Builder size follows the preview view's current width and height.
            val previewWidth = previewView.width
            val previewHeight = previewView.height
            previewBitmapBuilder.width = previewWidth
            previewBitmapBuilder.height = previewHeight
            scrollAreaBitmapBuilder.bitmap?.recycle()
            scrollAreaBitmapBuilder.bitmap = null
            scrollAreaBitmapBuilder.rowCount = 0
            scrollAreaBitmapBuilder.byteBudget = 12_000_000
            scrollAreaBitmapBuilder.scale = 1.0
            // budget sized from the scrolling node's area
            scrollAreaBitmapBuilder.byteBudget =
                scrollingNode.bounds.width() * scrollingNode.bounds.height() * 6

            logger.d("Starting scrolling ${scrollingNode.name}")
            nodeScroller.startScrolling()
            val snapshotHeight = scrollAndProcessPages(nodeScroller, snapshot)

            val scrollingSnapshot = withContext(snapshotOptions.dispatcher) {
                buildScrollingSnapshot(nodeScroller, snapshotHeight)
            }
            snapshot.children = listOf(scrollingSnapshot) + (snapshot.children ?: emptyList())
        } finally {
            // NonCancellable lets the scrollers be stopped even when the capture was cancelled or
            // threw.
            withContext(NonCancellable) {
                finishCapture(nodeScroller, parentScroller, initialScrollOffset, snapshot)
            }
        }
        return snapshot
    }

    /**
     * Re-converts the node and moves its whole subtree down by offsetY, the summed page height.
     */
    private suspend fun buildScrollingSnapshot(
        scroller: UiNodeScroller,
        offsetY: Int,
    ): ScreenGraphNode {
        val nodeView = ViewToJson.convert(scrollingNode, null, false, null)
        shiftJsonViewY(nodeView, offsetY)
        return nodeView
    }

    private fun finishCapture(
        nodeScroller: UiNodeScroller,
        parentScroller: UiNodeScroller?,
        scrollOffset: UiNodeScroller.Offset?,
        snapshot: ScreenGraphNode,
    ) {
        // Stops the ancestor scroller first, then the node's own scroller.
        parentScroller?.stopScrolling()
        nodeScroller.stopScrolling()
    }

    private suspend fun scrollAndProcessPages(
        scroller: UiNodeScroller,
        node: ScreenGraphNode,
    ): Int {
        val scrollingNodeContent = mutableListOf<ScreenGraphNode>()
        // Wait after each scroll, read from preferences; 0 ms when unset, so no pause by default.
        val scrollingDelay = snapshotOptions.preferencesStore.getInt(
            PreferencesKey.CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS,
            0,
        ).toDuration(DurationUnit.MILLISECONDS)

        var totalHeight = 0

        val scrollRect = scroller.scrollRect

        while (true) {
            val page = scroller.scrollToNextPage()
            logger.d("processing: $page")
            // Running height of all pages so far, e.g. pages of 800, 800 and 400 give 800, 1600,
            // 2000.
            totalHeight += page.rect.height()
            snapshotOptions.previewProgressEmitter.progressFlow
                .emit(RecorderEvent.PreviewProgress(page.progressCount, page.progressTotal))
            // send progress update

            // Make sure we have really plenty of time for the scroll to happen.
            delay(scrollingDelay)

            // The screenshot is taken after the delay so the page has settled.
            captureScrollAreaBitmap(page, scrollRect)

            if (processor.config.shouldProcessChildren) {
                processChildNodes(
                    page,
                    scrollingNode,
                    scrollRect,
                    totalHeight,
                    scrollingNodeContent,
                    processor,
                )
            }

            // Sends the current preview bitmap once per page.
            snapshotOptions.scrollAreaDispatcher.dispatch { getPreviewBitmap() }
            // The loop ends only on a page flagged isLast; the summed height becomes the offset
            // for buildScrollingSnapshot.
            if (page.isLast) {
                break
            }
        }
        node.children = scrollingNodeContent
        return totalHeight
    }

    private suspend fun captureScrollAreaBitmap(page: UiNodeScroller.Page, rect: Rect) {
        // The screenshot is taken in the caller's context and only applied to the builder on the
        // capture dispatcher.
        val screenshot = ViewBitmapProvider(snapshotOptions.viewBitmapSource.provider).provide()
        withContext(snapshotOptions.dispatcher) {
            screenshot.applyScrollAreaBitmap(this@UiVerticalScrollNodeSnapshotProvider, page, rect)
        }
    }

    private suspend fun processChildNodes(
        page: UiNodeScroller.Page,
        node: UiNode,
        rect: Rect,
        totalHeight: Int,
        scrollingNodeContent: MutableList<ScreenGraphNode>,
        processor: NodeScrollProcessor,
    ) {
        // Moves a child from screen y to its place in the stitched content: with rect.top 100,
        // totalHeight 1600 and page bottom 900, dy is 800, so a child ending at 900 ends at 1700.
        val dy = rect.top + totalHeight - page.rect.bottom
        // Copy of the page rect with its top set to Int.MIN_VALUE, used as the parent rect for
        // every child of this page.
        val dummyParentRect = Rect(page.rect).apply {
            top = Int.MIN_VALUE
        }

        val processed = mutableListOf<Int>()
        for (child in node.childNodes) {
            val bounds = child.bounds
            val isBeforeLowerEdge = bounds.bottom <= page.rect.bottom
            val origin = page.isLast &&
                bounds.top < page.rect.bottom &&
                page.rect.bottom < bounds.bottom
            val index = child.indexInParent

            // A child counts when its bottom is inside the page, or, on the last page only, when
            // it straddles the bottom edge; a child at 850..950 with page bottom 900 is skipped
            // until the last page.
            if (!isBeforeLowerEdge && !origin) {
                continue
            }

            // Relies on children arriving in increasing index order, so items already added from
            // an earlier page are skipped.
            if (index <= lastProcessedIndex) {
                continue
            }

            // Lists every index tried for the log, including ones processNode rejects.
            processed += index

            val child = processor.processNode(
                child,
                dummyParentRect,
                grandChildren = true,
            )

            if (child != null) {
                shiftJsonViewY(child, dy)
                scrollingNodeContent += child
                // Advances only on a non-null result, so a rejected child is tried again on the
                // next page.
                lastProcessedIndex = index
            }

        }
        logger.d("processed items: $processed")
    }

    /**
     * Recursively adds offset to the "y" value of the node and every descendant.
     */
    private fun shiftJsonViewY(jsonView: ScreenGraphNode, offset: Int) {
        with(jsonView.json) {
            val cY = getInt("y")
            put("y", cY + offset)
        }
        jsonView.children?.forEach { shiftJsonViewY(it, offset) }
    }
}
