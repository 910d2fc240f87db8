/*
 * Reducer that removes every message whose bubble type equals the given one and logs the counts
 * around the removal. Unlike the activity-based variant, it never looks at message ids.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.logging.Logger
import com.welrafen.conversationalaicore.models.BubbleType

class RemoveChatBubbleTypeStateUpdate(
   private val bubbleType: BubbleType
) : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newMessages = state.messages.toMutableList()
        Logger.log("Size before removing the bubble type = $bubbleType is ${newMessages.size}")
        // If no message has this type, a new state is still returned, holding an equal message
        // list.
        newMessages.removeAll {
            it.bubbleType == bubbleType
        }
        Logger.log("Size after removing the bubble type = $bubbleType is ${newMessages.size}")

        val newState = state.copy(
            messages = newMessages
        )

        return newState
    }
}
