/*
 * Drains an SSE session's incoming events through LangGraphEventCollector into the given flow,
 * suspending until the event stream ends.
 */
package com.welrafen.conversationalaicore.datasource.langgraph

import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import io.ktor.client.plugins.sse.ClientSSESession
import kotlinx.coroutines.flow.FlowCollector

suspend fun ClientSSESession.collectLangGraphEvents(
    flow: FlowCollector<ProviderStreamEvent>
) {
    incoming.collect(LangGraphEventCollector(flow))
}
