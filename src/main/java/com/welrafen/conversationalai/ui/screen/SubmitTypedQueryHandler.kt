/*
 * Submits text as a SubmitQuery event like SubmitQueryHandler: set isNewQuerySent, clear
 * scrollToBottom, then dispatch to the view model.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class SubmitTypedQueryHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
    private val isNewQuerySent: MutableState<Boolean>,
    private val scrollToBottom: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(text: String) {
        isNewQuerySent.value = true
        scrollToBottom.value = false
        // The text goes into the event's message field unchanged, with no empty-text check here.
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.SubmitQuery(
                message = text,
            )
        )
    }
}
