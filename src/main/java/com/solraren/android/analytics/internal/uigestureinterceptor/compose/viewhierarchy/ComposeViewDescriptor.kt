/*
 * Builds a target path by joining the container view's path and the Compose node's path segments
 * with ">", computed once at construction. Example: container "A>B" and segments [c, d] give
 * "A>B>c>d", while no segments leave a trailing ">". One ViewPathBuilder is shared by every
 * instance.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy

import android.view.View
import com.solraren.android.analytics.internal.features.pathfilter.CompositePathFilter
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.PathDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.path.ViewPathBuilder
import com.solraren.android.core.communication.compose.ViewNode

internal class ComposeViewDescriptor(containerView: View, view: ViewNode) :
    PathDescriptor {
    override val path: String = pathResolver.build(containerView).let { containerPath ->
        mutableListOf<String>().also {
            ComposeViewPathCollector.collectPaths(view, it)
        }.let {
            arrayOf(containerPath, it.joinToString(">")).joinToString(">")
        }
    }

    private companion object {
        val pathResolver = ViewPathBuilder(CompositePathFilter())
    }
}
