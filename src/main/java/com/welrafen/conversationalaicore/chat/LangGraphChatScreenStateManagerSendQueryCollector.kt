package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.logging.CoreLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes every event of one send-query stream to its handler. The same context is shared by all
 * events of that stream.
 */
internal class LangGraphChatScreenStateManagerSendQueryCollector(
    private val manager: LangGraphChatScreenStateManager,
    private val context: LangGraphSendQueryContext,
) : FlowCollector<com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent> {

    /**
     * Emit suspends the producer until it returns. Events are therefore handled one at a time, in
     * arrival order.
     */
    override suspend fun emit(value: com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent) {
        when (value) {
            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AnswerChunk -> {
                handleAnswerChunk(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AnswerGenerationProgress -> {
                handleAnswerGenerationProgress(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.QuickSummary -> {
                handleQuickSummary(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamSources -> {
                handleStreamSources(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamCitation -> {
                handleStreamCitation(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamingStarted -> {
                handleStreamingStarted(manager, context, value)
            }

            // StreamingEnded and ClientClosed are singletons, so they are matched by equality
            // rather than by type.
            com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamingEnded -> {
                handleStreamingEnded(manager, context)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.CatchException -> {
                handleCatchException(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamError -> {
                handleStreamError(manager, context, value)
            }

            com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.ClientClosed -> {
                handleClientClosed(manager, context)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.FollowUpQuestions -> {
                handleFollowUpQuestions(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.AdsMetrics -> {
                handleAdsMetrics(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamGrayAreaModules -> {
                handleStreamGrayAreaModules(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.StreamDrugMonograph -> {
                handleStreamDrugMonograph(manager, context, value)
            }

            is com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent.Undefined -> {
                // Unrecognised events are logged and dropped, and the collection carries on.
                CoreLogger.log("\uD83D\uDEAB ProviderStreamEvent is not handled -> $value", manager.logClassName)
            }
        }
    }
}
