/*
 * Turns a tap's hit list into a GestureTarget that carries the chosen node and a View to anchor it
 * to. Requests of other kinds get no target.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTargetFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ComposeInterfaceProvider
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.core.utils.reversedList

internal class UnifiedGestureTargetFactory(
    private val composeInterfaceProvider: ComposeInterfaceProvider<ComposeInterface>,
) : GestureTargetFactory {

    override fun create(request: GestureTargetFactory.Request): GestureTarget? {
        if (request !is GestureTargetFactory.Request.Tap) {
            return null
        }
        val hits = request.nodes
        // The last clickable hit wins; if no hit is clickable, the last hit is used and marked as
        // a proxy. An empty list gives null.
        val clickable = hits.lastOrNull { it.isClickable } ?: hits.lastOrNull() ?: return null
        val rootView = if (clickable is ViewNode) {
            clickable.view
        } else {
            // Nodes above the target, closest first: prefer a Compose root view, else any view
            val reversedHits = hits.reversedList()
            // For hits [A, B, C, D] with C chosen, the reversed list is [D, C, B, A], C sits at 1,
            // and "above" becomes [B, A].
            val clickablePos = reversedHits.indexOf(clickable)
            val above = reversedHits.subList(clickablePos + 1, reversedHits.size)
            // When no Compose interface is available, the first search never matches, so the
            // nearest view node is used.
            val composeInterface = composeInterfaceProvider.get()
            @Suppress("USELESS_CAST")
            (above.firstOrNull { it is ViewNode && composeInterface?.isComposeRootView(it.view) == true } as? ViewNode
                ?: above.firstOrNull { it is ViewNode } as? ViewNode)?.view ?: return null
        }
        return GestureTarget(
            view = rootView,
            payload = UnifiedGestureTargetPayload(clickable),
            isProxy = clickable.isClickable.not(),
        )
    }
}
