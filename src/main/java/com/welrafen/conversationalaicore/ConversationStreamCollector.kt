/*
 * Takes each filtered activity batch from the stream and passes it to the view model's message
 * update, skipping empty batches.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse.Activity
import com.welrafen.conversationalaicore.logging.Logger

import kotlinx.coroutines.flow.FlowCollector

class ConversationStreamCollector(private val viewModel: ConversationalAISharedViewModel) : FlowCollector<List<Activity>> {
    override suspend fun emit(value: List<Activity>) {
        if (value.isEmpty()) return

        // Check if the event is a typing event
        val isTypingEvent = value.any { activity -> activity.type == "typing" }

        if (isTypingEvent) {
            Logger.log("Typing event received from bot")
            return  // Skip processing further for typing events
        }
        viewModel.updateMessages(value)
    }
}
