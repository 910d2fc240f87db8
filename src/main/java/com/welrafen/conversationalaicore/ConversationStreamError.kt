/*
 * Handles the stream stopping: it logs the cause, which may be null, disconnects the repository
 * and marks the socket as not connected.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.logging.Logger

import kotlinx.coroutines.flow.FlowCollector

class ConversationStreamError(private val viewModel: ConversationalAISharedViewModel) : suspend (FlowCollector<ConversationApiResponse>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ConversationApiResponse>, cause: Throwable?) {
        Logger.log("Conversation stream stopped with and Error: $cause")
        viewModel.conversationalAIRepository.disconnect()
        // The flag is cleared after the disconnect whether or not a cause was given.
        viewModel.isSocketConnected = false
    }
}
