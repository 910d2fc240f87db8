/*
 * Wraps a Dify SSE flow and exposes it as a flow of provider stream events. The conversion is done
 * by SendQueryMapCollector.
 */
package com.welrafen.conversationalaicore.datasource.dify

import com.welrafen.conversationalaicore.datasource.dify.models.DifySSEEventType
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent

internal class SendQueryMapFlow(
    private val source: kotlinx.coroutines.flow.Flow<DifySSEEventType>
) : kotlinx.coroutines.flow.Flow<ProviderStreamEvent> {

    /**
     * Cold: each collect call collects the source again with a fresh mapping collector.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<ProviderStreamEvent>) {
        source.collect(SendQueryMapCollector(collector))
    }
}
