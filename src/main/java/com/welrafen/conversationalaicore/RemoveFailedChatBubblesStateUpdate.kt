/*
 * Single stateless reducer that clears every message marked as a failed send, without the count
 * logging used by the parameterised removers.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.BubbleType

object RemoveFailedChatBubblesStateUpdate : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newMessages = state.messages.toMutableList()

        newMessages.removeAll {
            it.bubbleType == BubbleType.SENDING_FAILED
        }

        val newState = state.copy(
            messages = newMessages
        )

        return newState
    }
}
