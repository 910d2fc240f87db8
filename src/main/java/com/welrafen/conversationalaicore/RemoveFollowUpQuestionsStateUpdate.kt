/*
 * Stateless reducer that empties the follow-up question list and copies every other UI state field
 * unchanged.
 */
package com.welrafen.conversationalaicore

object RemoveFollowUpQuestionsStateUpdate : (ConversationalAIUIState) -> ConversationalAIUIState {

    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val newState = state.copy(
            followUpQuestions = listOf()
        )

        return newState
    }
}
