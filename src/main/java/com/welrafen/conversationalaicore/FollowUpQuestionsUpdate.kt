/*
 * State reducer that replaces the whole follow-up list, leaving messages and the header flag
 * unchanged.
 */
package com.welrafen.conversationalaicore

internal class FollowUpQuestionsUpdate(private val questions: List<String>) : (ConversationalAIUIState) -> ConversationalAIUIState {
    override fun invoke(setState: ConversationalAIUIState): ConversationalAIUIState {
        return setState.copy(followUpQuestions = questions)
    }
}
