/*
 * Exposes a source map flow with empty maps removed, by wrapping the caller's collector in a
 * FilteredMapCollector.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredMapFlow(
    private val flow: Flow<Map<String, List<ProfessionSpecialtyFilter>>>
) : Flow<Map<String, List<ProfessionSpecialtyFilter>>> {
    /**
     * Nothing runs until collect is called, and each call collects the source again.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, List<ProfessionSpecialtyFilter>>>) {
        flow.collect(FilteredMapCollector(collector))
    }
}
