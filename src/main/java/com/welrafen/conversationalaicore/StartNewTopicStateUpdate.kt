/*
 * Stateless reducer that sets showNewTopic to true, so applying it twice yields equal states.
 */
package com.welrafen.conversationalaicore

object StartNewTopicStateUpdate : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newState = state.copy(
            showNewTopic = true
        )

        return newState
    }
}
