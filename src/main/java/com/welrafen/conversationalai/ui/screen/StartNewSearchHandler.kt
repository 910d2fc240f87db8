/*
 * Wraps an activity id in a StartNewSearch event and hands it to the view model's onEvent; no
 * local UI state is touched.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent

internal class StartNewSearchHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.StartNewSearch(
                activityId = activityId,
            )
        )
    }
}
