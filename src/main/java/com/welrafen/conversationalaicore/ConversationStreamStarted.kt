/*
 * Start handler for the conversation stream that marks the view model's socket as connected and
 * logs the start; it never emits anything to the collector.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.logging.Logger

import kotlinx.coroutines.flow.FlowCollector

class ConversationStreamStarted(private val viewModel: ConversationalAISharedViewModel) : suspend (FlowCollector<ConversationApiResponse>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ConversationApiResponse>) {
        viewModel.isSocketConnected = true
        Logger.log("Flow is Active and onStart is triggered")
    }
}
