/*
 * Converts a tap's pixel coordinates into a heatmap location in dp. When the tapped node has a
 * scroller ancestor with a heatmap id, the position is taken relative to that scroller's content,
 * adding its scroll offset. Otherwise it falls back to screen coordinates under "[root]". It
 * returns null for a foreign payload, or for a non-view scroller whose feature flags are off.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.model.data.GestureLocation
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.PositionResolver
import com.solraren.android.core.communication.analytics.model.parentsToRoot
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager

internal class UnifiedTargetPositionResolver(
    private val deviceInfo: DeviceInfo,
    private val stateManager: SdkStateManager,
) : PositionResolver {
    private val logger = Logger("UnifiedTargetPositionResolver")

    override fun resolve(gestureTarget: GestureTarget, x: Int, y: Int): GestureLocation? {
        logger.d("Tap ${gestureTarget.view.javaClass.simpleName}, $x, $y")
        // Payloads of any other type give no location.
        val parent = gestureTarget.payload as? UnifiedGestureTargetPayload ?: return null

        val scrollers = parent.node.parentsToRoot(inclusive = true)
            .filter { it.scrollWatcher != null }
            .toList()
        logger.d("Parent scrollers: ${scrollers.joinToString()}")
        // Only scrollers with a heatmap id count; the first such one in parentsToRoot order is
        // used.
        val closestScroller = scrollers.find { it.scrollWatcher?.heatmapId != null }
        val scrollWatcher = closestScroller?.scrollWatcher
        // Without a scroller that has a heatmap id, the raw tap coordinates are only converted to
        // dp and reported under "[root]".
        if (closestScroller == null || scrollWatcher == null) {
            val rootPositionX = deviceInfo.pixelsToDp(x)
            val rootPositionY = deviceInfo.pixelsToDp(y)
            logger.d("Final pos $rootPositionX, $rootPositionY")
            val finalPos = GestureLocation.HeatmapPosition(rootPositionX, rootPositionY)
            return GestureLocation(GestureLocation.HeatmapLocation("[root]", finalPos))
        }
        val ownPosition = closestScroller.bounds
        val ownPositionX = ownPosition.left
        val ownPositionY = ownPosition.top
        val scrollerName = when (closestScroller) {
            is ViewNode -> closestScroller.view.javaClass.simpleName
            else -> {
                // A scroller that is not a view is named only when both heatmap flags are enabled;
                // otherwise the whole resolve returns null and the tap gets no location.
                val isNonNull = stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.HEATMAP) &&
                    stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.HEATMAP_COMPOSE)
                if (isNonNull) {
                    "${closestScroller.name} / ${closestScroller.nodeObject}"
                } else {
                    return null
                }
            }
        }

        val scrollX = scrollWatcher.viewScrollX
        val scrollY = scrollWatcher.viewScrollY
        // The position is the tap's offset from the scroller's top-left plus its scroll: a tap at
        // x=500 in a scroller with left=100 and scrollX=300 gives 700 px, then converted to dp.
        val finalPositionX = deviceInfo.pixelsToDp(x - ownPositionX + scrollX)
        val finalPositionY = deviceInfo.pixelsToDp(y - ownPositionY + scrollY)
        logger.d(
            "Final pos $finalPositionX, $finalPositionY " +
                "inside $scrollerName: " +
                "pos $ownPositionX, $ownPositionY / scroll $scrollX, $scrollY"
        )

        // A tap during an active scroll is reported under "[cs_internal_discard]" only when
        // DISABLE_ANALYTICS_TAP_ON_SCROLLING is enabled; otherwise the scroller's heatmap id is
        // used, or "0" if it is now null.
        val scrollerId =
            if (!scrollWatcher.isCurrentlyScrolling ||
                stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.DISABLE_ANALYTICS_TAP_ON_SCROLLING).not()
            ) {
                scrollWatcher.heatmapId ?: "0"
            } else {
                "[cs_internal_discard]"
            }
        val relativePosition = GestureLocation.HeatmapPosition(finalPositionX, finalPositionY)
        return GestureLocation(GestureLocation.HeatmapLocation(scrollerId, relativePosition))
    }
}
