/*
 * Adapts a collector of provider events so that it can receive raw Dify SSE events. Each value is
 * converted with toProviderStreamEvent as it passes through.
 */
package com.welrafen.conversationalaicore.datasource.dify

import com.welrafen.conversationalaicore.datasource.dify.models.DifySSEEventType
import com.welrafen.conversationalaicore.datasource.dify.models.toProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent

internal class SendQueryMapCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<ProviderStreamEvent>
) : kotlinx.coroutines.flow.FlowCollector<DifySSEEventType> {

    /**
     * Converts and forwards each value one at a time, keeping the source's order and suspending on
     * downstream backpressure.
     */
    override suspend fun emit(value: DifySSEEventType) {
        downstream.emit(value.toProviderStreamEvent())
    }
}
