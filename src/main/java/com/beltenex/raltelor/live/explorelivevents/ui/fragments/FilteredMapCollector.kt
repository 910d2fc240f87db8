/*
 * Wraps a downstream collector and passes on only non-empty maps, so empty emissions never reach
 * it.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import kotlinx.coroutines.flow.FlowCollector

class FilteredMapCollector(
    private val collector: FlowCollector<Map<String, List<ProfessionSpecialtyFilter>>>
) : FlowCollector<Map<String, List<ProfessionSpecialtyFilter>>> {
    override suspend fun emit(value: Map<String, List<ProfessionSpecialtyFilter>>) {
        // An empty map is dropped, and the call returns without touching the downstream collector.
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
