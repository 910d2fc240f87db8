/*
 * Fetches the conversation history once and filters out ignored activities the same way the live
 * stream does. It converts the remaining activities to chat items for the conversation user id and
 * replaces the view model's messages with them. The Result is returned to the caller unchanged,
 * and both success and failure are logged.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationHistoryResponse
import com.welrafen.conversationalaicore.logging.Logger

class ConversationHistoryFetch(private val viewModel: ConversationalAISharedViewModel) {
    suspend operator fun invoke(): Result<ConversationHistoryResponse> {
        return viewModel.conversationalAIRepository.fetchConversationHistory("-").onSuccess { history: ConversationHistoryResponse ->
            Logger.log("Received Conversation History")
            val activities = history.conversation.activities
            // If the history has no activities, the message state is left untouched, but the
            // result still counts as a success.
            if (activities != null) {
                val repo = viewModel.conversationalAIRepository
                val filteredList = activities
                    .filter { !((it.id == null) or (repo.activitiesToIgnore().contains(it.replyToId) or repo.activitiesToIgnore().contains(it.id))) }
                val uiChatItemList =
                    viewModel.toUIChatItems(filteredList, repo.conversationUserId())
                viewModel.setState(InitialHistoryUpdate(uiChatItemList))
            }
        }
            .onFailure { Logger.log("Failed to fetch the conversation history -> ${it.message}") }
    }
}
