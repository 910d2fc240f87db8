/*
 * Adapts raw server-sent events into provider stream events. Each incoming event's name and data
 * are decoded into a list of events, possibly empty, which are forwarded in order to the wrapped
 * collector.
 */
package com.welrafen.conversationalaicore.datasource.langgraph

import com.welrafen.conversationalaicore.datasource.langgraph.models.decodeLangGraphStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LangGraphEventCollector(
    private val flow: FlowCollector<ProviderStreamEvent>
) : FlowCollector<ServerSentEvent> {
    override suspend fun emit(value: ServerSentEvent) {
        decodeLangGraphStreamEvent(value.event, value.data).forEach { event ->
            flow.emit(event)
        }
    }
}
