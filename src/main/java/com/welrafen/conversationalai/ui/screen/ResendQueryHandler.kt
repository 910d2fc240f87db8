/*
 * Turns a resend request for one activity id into a ResendQuery event on the view model; the id is
 * passed through unchanged.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class ResendQueryHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.ResendQuery(
                activityId = activityId,
            )
        )
    }
}
