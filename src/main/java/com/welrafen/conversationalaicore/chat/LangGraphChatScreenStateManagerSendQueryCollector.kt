/*
 * Acts as the collector for a query's provider stream and sends each event type to the matching
 * handler on the chat state manager. Every handler receives the same per-query context, so state
 * for one query is shared across all of its events. Flow collection calls emit one event at a time
 * in emission order, and each handler finishes before the next event is delivered. Undefined
 * events change nothing and are only logged.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.logging.CoreLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each instance is bound to one manager and one context when it is built, and neither is ever
 * replaced.
 */
internal class LangGraphChatScreenStateManagerSendQueryCollector(
    private val manager: LangGraphChatScreenStateManager,
    private val context: LangGraphSendQueryContext,
) : FlowCollector<com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent> {

    /**
     * Each handler is awaited inside emit, so a slow handler delays the delivery of every later
     * event in the stream.
     */
    override suspend fun emit(value: com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent) {
        when (value) {
            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AnswerChunk -> {
                manager.handleAnswerChunk(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AnswerGenerationProgress -> {
                manager.handleAnswerGenerationProgress(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.QuickSummary -> {
                manager.handleQuickSummary(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamSources -> {
                manager.handleStreamSources(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamCitation -> {
                manager.handleStreamCitation(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamingStarted -> {
                manager.handleStreamingStarted(context, value)
            }

            // StreamingEnded is matched by equality rather than by type, since it carries no
            // payload, and its handler gets only the context.
            com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamingEnded -> {
                manager.handleStreamingEnded(context)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.CatchException -> {
                manager.handleCatchException(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamError -> {
                manager.handleStreamError(context, value)
            }

            // ClientClosed, like StreamingEnded, has no payload, so its handler is passed only the
            // context.
            com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.ClientClosed -> {
                manager.handleClientClosed(context)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.FollowUpQuestions -> {
                manager.handleFollowUpQuestions(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AdsMetrics -> {
                manager.handleAdsMetrics(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamGrayAreaModules -> {
                manager.handleStreamGrayAreaModules(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamDrugMonograph -> {
                manager.handleStreamDrugMonograph(context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.Undefined -> {
                // An unrecognised event is logged under the manager's log class name and leaves
                // the chat state untouched.
                CoreLogger.log("\uD83D\uDEAB ProviderStreamEvent is not handled -> $value", manager.logClassName)
            }
        }
    }
}
