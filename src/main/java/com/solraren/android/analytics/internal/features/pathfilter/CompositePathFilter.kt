/*
 * Combines three path filters into one, built at construction with the compose interface read from
 * ComposeProvider; a view under a parent matches when any of them does.
 */
package com.solraren.android.analytics.internal.features.pathfilter

import android.view.View
import android.view.ViewGroup
import com.solraren.android.core.communication.compose.ComposeInterface
import com.solraren.android.internal.features.initialize.ComposeProvider

class CompositePathFilter : PathFilter {
    @JvmField
    val filters: List<PathFilter>

    init {
        val composeInterface: ComposeInterface = ComposeProvider.instance.value
        filters = listOf(
            ViewTypeFilter(),
            PreferencesConfigurator(composeInterface),
            ActivityPathFilter(),
        )
    }

    override fun matches(thisView: View, withThisParent: ViewGroup): Boolean {
        // Checks filters in list order and stops at the first match.
        return filters.any { filter ->
            filter.matches(thisView, withThisParent)
        }
    }
}
