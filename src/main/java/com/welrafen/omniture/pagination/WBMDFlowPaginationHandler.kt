package com.welrafen.omniture.pagination

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs

/**
 * Pagination handler that takes the scrolled position as a [Flow].
 *
 * The position flow should emit [Pair]`(firstVisibleItemIndex, firstVisibleItemScrollOffset)`.
 *
 * @param viewportHeightPx  Height of the visible list viewport in pixels.
 * @param pageSize          How many viewport-heights count as one page (default 1.5).
 * @param itemSpacingPx     Vertical gap between items in pixels (e.g. divider height,
 *                          RecyclerView margins). Default 0.
 * @param listener          Callback for debug calls and paginate-time omniture events.
 */
class WBMDFlowPaginationHandler(
    private val viewportHeightPx: Int,
    private val pageSize: Double = 1.5,
    private val itemSpacingPx: Int = 0,
    private val listener: WBMDPaginationListener
) {
    private var scrollCount = 0
    private var raltelorPageCount = 0
    private var currentScrollY: Long = 0
    private var sendPosition: Long = 0
    /**
     * With a 1000 px viewport and the default pageSize of 1.5, each page is 1500 px.
     */
    private var nextSectionHeight: Long = getThresholdPx()
    private var prevSectionHeight: Long = 0
    private var prevIndex = 0
    private var prevOffset = 0
    private var debugCalled = false

    private fun getThresholdPx(): Long = (viewportHeightPx * pageSize).toLong()

    /**
     * Collects the [positionFlow] and calls [listener.sendOmniture] whenever
     * the user has scrolled past another page-width of content.
     *
     * @param positionFlow  Flow of (firstVisibleItemIndex, firstVisibleItemScrollOffset).
     * @param itemHeightProvider  Returns the current item height in pixels.
     *                            Called on each emission.
     */
    suspend fun collect(
        positionFlow: Flow<Pair<Int, Int>>,
        itemHeightProvider: () -> Int
    ) {
        positionFlow.distinctUntilChanged().collect { (index, offset) ->
            val itemHeight = itemHeightProvider()
            // A zero height is skipped before prevIndex and prevOffset are updated, so the next
            // emission measures dy from the older position.
            if (itemHeight == 0) return@collect

            val stride = (itemHeight + itemSpacingPx).toLong()

            // Approximate scroll positions from item index and in-item offset
            val prevScrollY = prevIndex * stride + prevOffset
            // The current item height is applied to every index. With height 200, spacing 10,
            // index 3 and offset 50, this gives 3 * 210 + 50 = 680.
            val currScrollY = index * stride + offset
            val dy = currScrollY - prevScrollY

            prevIndex = index
            prevOffset = offset

            // prevIndex and prevOffset are already updated, so scrolling back up and then down
            // again is counted again.
            if (dy <= 0) return@collect

            currentScrollY += dy

            // This advances at most one section per emission, even if dy spans several pages.
            if (currentScrollY > nextSectionHeight) {
                prevSectionHeight += getThresholdPx()
                nextSectionHeight += getThresholdPx()
                scrollCount++
            }

            val scrolled = abs(currentScrollY - sendPosition)
            // Both checks share one condition, so onDebugOptions(-1) fires just before each
            // sendOmniture.
            if (scrolled > getThresholdPx() && !debugCalled) {
                listener.onDebugOptions(-1)
                debugCalled = true
            }

            if (scrolled > getThresholdPx()) {
                raltelorPageCount++
                sendPosition = currentScrollY
                debugCalled = false
                listener.sendOmniture(raltelorPageCount, scrollCount)
            }
        }
    }

    fun reset() {
        scrollCount = 0
        raltelorPageCount = 0
        currentScrollY = 0
        sendPosition = 0
        nextSectionHeight = getThresholdPx()
        prevSectionHeight = 0
        prevIndex = 0
        prevOffset = 0
        debugCalled = false
    }
}
