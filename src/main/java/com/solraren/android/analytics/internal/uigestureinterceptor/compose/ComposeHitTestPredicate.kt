/*
 * Hit test used while collecting Compose nodes: a node matches when it is not excluded from
 * gesture recognition and its bounds contain the request's x and y.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTargetResolver.GestureTargetRequest
import com.solraren.android.core.communication.compose.ViewNode

class ComposeHitTestPredicate(private val request: GestureTargetRequest) : (ViewNode) -> Boolean {

    override fun invoke(node: ViewNode): Boolean {
        return !node.shouldExcludeFromGestureRecognition && node.bounds.contains(request.x, request.y)
    }

}
