/*
 * Stateless reducer that strips the opening prompt bubbles from the message list and keeps all
 * other messages in their order.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.BubbleType

object RemoveInitialPromptsStateUpdate : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newMessages = state.messages.toMutableList()

        // Both the plain and the curved prompt types match, so one pass clears either kind.
        newMessages.removeAll {
            it.bubbleType == BubbleType.INITIAL_PROMPT ||
            it.bubbleType == BubbleType.INITIAL_PROMPT_CURVED
        }


        val newState = state.copy(
            messages = newMessages
        )

        return newState
    }
}
