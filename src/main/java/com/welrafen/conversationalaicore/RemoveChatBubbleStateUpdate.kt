/*
 * Reducer that returns a copy of the UI state with some chat messages dropped and logs the message
 * count before and after. The removal runs on a new list from toMutableList, so the incoming
 * state's list is not mutated.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.logging.Logger
import com.welrafen.conversationalaicore.models.BubbleType

class RemoveChatBubbleStateUpdate(
    private val activityId: String,
    private val bubbleType: BubbleType
) : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newMessages = state.messages.toMutableList()
        Logger.log("Size before removing the activity = $activityId or the bubble type = $bubbleType is ${newMessages.size}")

        // A message is removed if either test matches, so one call drops the activity's own bubble
        // and every bubble of the given type. For example, four messages where one has the id and
        // one has the type leave two.
        newMessages.removeAll {
            it.bubbleType == bubbleType || it.id == activityId
        }

        Logger.log("Size after removing the activity = $activityId or the bubble type = $bubbleType is ${newMessages.size}")

        val newState = state.copy(
            messages = newMessages
        )

        return newState
    }
}
