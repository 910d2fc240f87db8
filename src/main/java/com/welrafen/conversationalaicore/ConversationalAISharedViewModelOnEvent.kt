/*
 * Sends each UI event to the view model handler for its subtype, one branch per event kind. Being
 * a private suspend extension, it can only be called from this file and from inside a coroutine.
 */
package com.welrafen.conversationalaicore

private suspend fun ConversationalAISharedViewModel.onEvent(event: ConversationalAIEvent) {
    // Each branch passes the event already smart-cast to its subtype, so every handler gets the
    // specific event class it expects.
    when (event) {
        is ConversationalAIEvent.InitiateConversation -> initiateConversation(event)
        is ConversationalAIEvent.SubmitQuery -> onQuerySubmitted(event)
        is ConversationalAIEvent.ResendQuery -> resendQuery(event)
        is ConversationalAIEvent.StopGenerating -> onStopGeneratingClicked(event)
        is ConversationalAIEvent.StartNewSearch -> onStartNewTopicClicked(event)
        is ConversationalAIEvent.LogConversationalAIEvent -> logConversationalAIEvents(event)
        is ConversationalAIEvent.SubmitFeedback -> onSubmitFeedbackClicked(event)
        is ConversationalAIEvent.SubmitFollowUpQuestion -> onFollowUpQuestionSubmitted(event)
    }
}
