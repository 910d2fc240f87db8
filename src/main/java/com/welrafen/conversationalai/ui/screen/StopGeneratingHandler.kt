/*
 * Forwards a StopGenerating event to the view model with the two ids it receives.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class StopGeneratingHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
) : (String, String) -> Unit {
    /**
     * Both ids are plain strings, so swapped arguments still compile; keep callers in this order.
     */
    override fun invoke(activityId: String, replyToId: String) {
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.StopGenerating(
                activityId = activityId,
                replyToId = replyToId,
            )
        )
    }
}
