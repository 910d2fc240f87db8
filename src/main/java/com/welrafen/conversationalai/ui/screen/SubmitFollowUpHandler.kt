/*
 * Submits a follow-up question and its index after marking a new query as sent and clearing the
 * scroll-to-bottom flag.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class SubmitFollowUpHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
    private val isNewQuerySent: MutableState<Boolean>,
    private val scrollToBottom: MutableState<Boolean>,
) : (String, Int) -> Unit {
    override fun invoke(question: String, followUpIndex: Int) {
        // The flags change before the event is dispatched; ClearNewQuerySentHandler is what sets
        // isNewQuerySent back to false.
        isNewQuerySent.value = true
        scrollToBottom.value = false
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.SubmitFollowUpQuestion(
                question = question,
                followUpIndex = followUpIndex
            )
        )
    }
}
