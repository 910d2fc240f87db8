/*
 * Finds the Compose node under a tap from a chain of Android views. It finds the Compose root
 * among the first two live views and asks the Compose interface for that root's node tree. It then
 * collects the nodes that pass ComposeHitTestPredicate. A clickable match is preferred over other
 * matches, and the choice is returned as a GestureTarget.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose

import android.view.View
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget.GestureTargetPayload
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTargetResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTargetResolver.GestureTargetRequest
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTargetResolver.GestureTargetRequest.ViewChainRequest
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposeGestureTargetPayload
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ComposeInterfaceProvider
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.core.communication.compose.ViewNode

internal class ComposeGestureTargetResolver(
    private val composeInterfaceProvider: ComposeInterfaceProvider<ComposeInterface>,
) : GestureTargetResolver {

    override fun resolve(request: GestureTargetRequest): GestureTarget? {
        if (request !is ViewChainRequest) {
            return null
        }

        val interfaceCompose = composeInterfaceProvider.get() ?: return null

        // Views of the chain that are still alive, in chain order
        val views = mutableListOf<View>()
        var link = request.chain.head
        while (link != null) {
            link.viewRef.get()?.let { views.add(it) }
            link = link.next
        }

        // Fewer than two live views gives null, even when the first view alone is a Compose root.
        val rootView = views.getOrNull(0) ?: return null
        val secondView = views.getOrNull(1) ?: return null
        // Example: a chain starting [AndroidViewsHandler, Compose root] resolves to the second
        // view, and a chain whose first view is neither of these gives null.
        val rootCompose = if (interfaceCompose.isComposeRootView(rootView)) {
            rootView
        } else if (interfaceCompose.isAndroidViewsHandler(rootView) &&
            interfaceCompose.isComposeRootView(secondView)
        ) {
            secondView
        } else {
            null
        } ?: return null

        val filteredNodes = mutableListOf<ViewNode>()
        interfaceCompose.processComposeTree(rootCompose, true)?.let {
            collectNodes(it, filteredNodes, ComposeHitTestPredicate(request))
        }

        // collectNodes adds each node before its children, so a node always follows its ancestors.
        // Example: matches [Box clickable, Text not clickable] select the Box. With no clickable
        // match, the last node that is not an empty overlay is taken.
        val node = (filteredNodes.findLast { it.isClickable }) ?: filteredNodes.findLast { !it.isEmptyOverlay }
        val payload: GestureTargetPayload = node?.let { ComposeGestureTargetPayload(it) } ?: GestureTarget.EmptyPayload
        // The third argument is true when no clickable node was chosen, including the
        // empty-payload case.
        return GestureTarget(
            rootCompose,
            payload,
            !((payload as? ComposeGestureTargetPayload)?.node?.isClickable ?: false),
        )
    }

    /**
     * This is a pre-order walk. A node that fails the predicate is skipped together with its whole
     * subtree, so none of its descendants are checked.
     */
    private fun collectNodes(node: ViewNode, nodes: MutableList<ViewNode>, predicate: ComposeHitTestPredicate) {
        if (predicate(node)) {
            nodes += node
            node.children.forEach { collectNodes(it, nodes, predicate) }
        }
    }

}
