/*
 * Stateless reducer that sets showNewTopic to false, undoing StartNewTopicStateUpdate, and leaves
 * every other field as it was.
 */
package com.welrafen.conversationalaicore

object RemoveNewTopicAndHeaderStateUpdate : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newState = state.copy(
            showNewTopic = false
        )

        return newState
    }
}
