/*
 * Sends a message to the view model as a SubmitQuery event after flagging a new query as sent and
 * turning off scroll-to-bottom.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class SubmitQueryHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
    private val isNewQuerySent: MutableState<Boolean>,
    private val scrollToBottom: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Same flag updates, in the same order, as the follow-up handler.
        isNewQuerySent.value = true
        scrollToBottom.value = false
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.SubmitQuery(
                message = message,
            )
        )
    }
}
