/*
 * Turns a Compose tap into a heatmap location measured inside the outermost main scroller above
 * the tapped node. It reads the node stored in the target's payload, walks its parent links to
 * find scrollers, and converts the tap offset plus scroll into dp. Nothing is produced unless both
 * heatmap flags are on.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.position

import com.solraren.android.analytics.internal.model.data.GestureLocation
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposeGestureTargetPayload
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.TargetPositionResolver
import com.solraren.android.core.communication.compose.ViewNode
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.statemanager.SdkStateManager

internal class ComposeTargetPositionResolver(
    val deviceInfo: DeviceInfo,
    val stateManager: SdkStateManager,
) : TargetPositionResolver {

    val logger = Logger("TargetPositionResolverCompose")

    override fun resolve(gestureTarget: GestureTarget, x: Int, y: Int): GestureLocation? {
        if (stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.HEATMAP).not() ||
            stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.HEATMAP_COMPOSE).not()
        ) {
            return null
        }
        logger.d("Tap ${gestureTarget.view.javaClass.simpleName}, $x, $y")
        val payload = gestureTarget.payload as? ComposeGestureTargetPayload
            ?: return null
        val scrollers = mutableListOf<ViewNode>()
        // Walks from the tapped node up to the root, so scrollers are listed innermost first.
        var node: ViewNode? = payload.node
        while (node != null) {
            if (node.scrollWatcher != null) {
                scrollers.add(node)
            }
            node = node.parent
        }

        logger.d("Parent Compose scrollers: ${scrollers.joinToString()}")

        // findLast over that order picks the outermost scroller marked main. A tap with no main
        // scroller gives null.
        val scroller = scrollers.findLast { it.scrollWatcher?.isMain == true } ?: return null
        val x0 = scroller.bounds.left
        val y0 = scroller.bounds.top
        val scrollX = scroller.scrollWatcher?.viewScrollX ?: 0
        val scrollY = scroller.scrollWatcher?.viewScrollY ?: 0

        // Tap position relative to the scroller's top-left corner plus its scroll offset. Example:
        // x=500, left=100 and scrollX=300 give 700 px, which pixelsToDp then converts.
        val sx = deviceInfo.pixelsToDp(x - x0 + scrollX)
        val sy = deviceInfo.pixelsToDp(y - y0 + scrollY)

        logger.d("Final pos $sx, $sy inside ${scroller.id} / ${scroller.name}: pos $x0, $y0 / scroll $scrollX, $scrollY")

        val scrollWatcher = scroller.scrollWatcher

        // Taps while the main scroller is scrolling are marked for discard
        val id = if (scrollWatcher != null && scrollWatcher.isCurrentlyScrolling &&
            stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.DISABLE_ANALYTICS_TAP_ON_SCROLLING)
        ) {
            "[cs_internal_discard]"
        } else {
            scroller.scrollWatcher?.heatmapId ?: "0"
        }

        return GestureLocation(
            GestureLocation.HeatmapLocation(
                id,
                GestureLocation.HeatmapPosition(sx, sy),
            ),
        )
    }
}
