/*
 * Reports a feedback choice for one chat activity by sending a SubmitFeedback event, carrying the
 * activity id and the FeedbackType, to the view model.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.models.FeedbackType

internal class SubmitFeedbackHandler(
    private val conversationalAiViewModel: ConversationalAIViewModel,
) : (String, FeedbackType) -> Unit {
    /**
     * No local UI state is changed here.
     */
    override fun invoke(activityId: String, feedbackType: FeedbackType) {
        conversationalAiViewModel.onEvent(
            ConversationalAIEvent.SubmitFeedback(
                activityId = activityId,
                feedbackType = feedbackType,
            )
        )
    }
}
