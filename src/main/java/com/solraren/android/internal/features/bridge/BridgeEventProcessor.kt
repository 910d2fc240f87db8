/*
 * Walks an activity's view tree looking for a view whose class name contains a given string, and
 * keeps a descriptor of it in foundView. findView clears foundView first, so a miss leaves it
 * null. The companion holds one shared instance. eventFactory builds action events using a bypass
 * filter and the core state manager.
 */
package com.solraren.android.internal.features.bridge

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.solraren.android.analytics.internal.features.donottrack.DoNotTrackFilters
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.ActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ViewDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.TouchTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewHierarchyWalker
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewProcessor
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.states.CoreSdk

internal class BridgeEventProcessor {
    private val logger = Logger("BridgeEventProcessor")
    val eventFactory = ActionEventFactory.create(TouchTarget(DoNotTrackFilters.BypassFilter), CoreSdk.stateManager)
    var foundView: ViewDescriptor? = null
    var eventName: String? = null

    companion object {
        var instance: BridgeEventProcessor? = null
    }

    internal fun findView(activity: Activity, eventName: String) {
        logger.d("findView: $eventName")
        foundView = null
        // If the activity has no window, this returns with foundView already null. The cast
        // assumes the decor view is a ViewGroup.
        val decorView: ViewGroup = (activity.window ?: return).decorView as ViewGroup
        ViewHierarchyWalker(ViewProcessor<View> { view, _ ->
            if (view.javaClass.name.contains(eventName)) {
                foundView = ViewDescriptor(view)
            }
        }, DoNotTrackFilters.BypassFilter).run {
            walk(decorView, childrenOf(decorView))
        }
    }
}
