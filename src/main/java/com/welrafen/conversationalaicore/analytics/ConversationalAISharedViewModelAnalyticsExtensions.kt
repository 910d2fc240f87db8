/*
 * Turns each ConversationalAIAnalyticsEvent into one call on the chat screen's optional analytics
 * listener, adding the current conversation id to each call. Question and answer text is pulled
 * from the chat state by id lookups. A private helper maps the AI message's feedback type to
 * "like", "dislike" or "na". If a needed user message cannot be found, the failure is logged and
 * nothing is reported; the screen itself keeps running.
 */
package com.welrafen.conversationalaicore.analytics

import com.welrafen.conversationalaicore.datasource.ChatScreenStateManager
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.toAnalyticsAnswer
import com.welrafen.conversationalaicore.models.toAnalyticsText
import com.welrafen.conversationalaicore.utils.analyticsWordCount
import com.welrafen.conversationalaicore.utils.buildAnalyticsAnswer
import com.welrafen.conversationalaicore.utils.findUserMessageComponent

/**
 * Analytics extensions for ChatScreenStateManager.
 */

private fun FeedbackType.toAnalyticsStatus(): String = when (this) {
    is FeedbackType.Good -> "like"
    is FeedbackType.Bad -> "dislike"
    is FeedbackType.Na, is FeedbackType.Hidden -> "na"
}

/**
 * Runs synchronously on the caller's thread. When conversationalAIAnalyticsEventListener is null,
 * each safe call skips its arguments too, so word counts and answer building are not computed. The
 * question lookups are assigned before that null check, so they still run.
 */
internal fun ChatScreenStateManager.triggerAnalyticsEvent(event: ConversationalAIAnalyticsEvent) {
    // A missing conversation id is sent as an empty string rather than skipping the event.
    val conversationId = localDataSource.conversationId.orEmpty()
    // Only IllegalStateException is caught. That covers the error(...) calls below and any such
    // exception from the helpers or the listener. Other exception types still reach the caller.
    try {
        // The when is used as a statement with no else, so it has one branch for each event
        // subtype handled here.
        when (event) {
            is ConversationalAIAnalyticsEvent.MessageSubmitted -> {
                // Word count is derived from the same text that is reported. The frontendRunId
                // lets later events for this message be matched to it.
                conversationalAIAnalyticsEventListener?.onMessageSubmitted(
                    event.component.messageContent,
                    analyticsWordCount(event.component.messageContent),
                    event.component.frontendRunId,
                    event.adsMetrics,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.MessageSent -> {
                // Same as the submitted payload plus the backend runId. That id is known only once
                // the send has happened.
                conversationalAIAnalyticsEventListener?.onMessageSent(
                    event.component.messageContent,
                    analyticsWordCount(event.component.messageContent),
                    event.component.frontendRunId,
                    event.adsMetrics,
                    event.runId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.OnFirstTokenReceived -> {
                // Carries the first token and the time taken to receive it, for latency tracking.
                conversationalAIAnalyticsEventListener?.onFirstTokenReceived(
                    event.component.messageContent,
                    analyticsWordCount(event.component.messageContent),
                    event.component.frontendRunId,
                    event.firstToken,
                    event.timeTakenForFirstToken,
                    event.adsMetrics,
                    event.runId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.MessageNotDelivered -> {
                // No word count or ads metrics are sent for undelivered messages.
                conversationalAIAnalyticsEventListener?.onMessageNotDelivered(
                    event.component.messageContent,
                    event.component.frontendRunId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.MessageReceived -> {
                // The AI reply's replyToId is used as the user message's queryId to find the
                // question it answers. A null result throws, which skips this event and logs it.
                val questionComponent = findUserMessageComponent(
                    queryId = event.aiMessageComponent.replyToId,
                )
                    ?: error("Question component not found")
                // The answer is rebuilt from all content tied to that replyToId rather than taken
                // from one component. Its word count below is taken from this rebuilt text.
                val aiMessage = buildAnalyticsAnswer(event.aiMessageComponent.replyToId)
                // Sends question and answer texts and their word counts, the feedback status,
                // first-token and full-response times, and both run ids.
                conversationalAIAnalyticsEventListener?.onMessageReceived(
                    questionComponent.messageContent,
                    aiMessage,
                    analyticsWordCount(questionComponent.messageContent),
                    analyticsWordCount(aiMessage),
                    event.aiMessageComponent.feedbackType.toAnalyticsStatus(),
                    event.timeTakenForFirstToken,
                    event.timeTakenForFullResponse,
                    event.adsMetrics,
                    questionComponent.frontendRunId,
                    event.runId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.MessageTimeout -> {
                // A timeout event carries only the sent bubble's id, so the question is found by
                // uuid instead of by queryId.
                val questionComponent = findUserMessageComponent(
                    uuid = event.component.sentMessageBubbleComponentId,
                )
                    ?: error("Question component not found")
                // A null queryId is sent as an empty string.
                conversationalAIAnalyticsEventListener?.onMessageTimeout(
                    questionComponent.messageContent,
                    questionComponent.queryId.orEmpty(),
                    questionComponent.frontendRunId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.StopGeneratingClicked -> {
                // Sends the sent bubble's component id, not a query id.
                conversationalAIAnalyticsEventListener?.onStopGeneratingButtonClicked(
                    event.sentMessageBubbleComponentId, conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.StopStreamingClicked -> {
                // Neither this event nor the next one passes any context to the listener, not even
                // the conversation id.
                conversationalAIAnalyticsEventListener?.onStopStreamingButtonClicked()
            }
            is ConversationalAIAnalyticsEvent.StartNewConversationClicked -> {
                // Same pattern as the stop-streaming event: the listener receives no arguments.
                conversationalAIAnalyticsEventListener?.onStartNewConversationClicked()
            }
            is ConversationalAIAnalyticsEvent.FeedbackClicked -> {
                // Uses the same lookup as MessageReceived. A feedback click on a reply whose
                // question is gone is logged and dropped.
                val questionComponent = findUserMessageComponent(
                    queryId = event.aiMessageComponent.replyToId,
                )
                    ?: error("Question component not found")
                // The status comes from the feedback type on the clicked component. For example,
                // FeedbackType.Good is sent as "like" and Hidden as "na".
                conversationalAIAnalyticsEventListener?.onFeedbackClicked(
                    questionComponent.messageContent,
                    buildAnalyticsAnswer(event.aiMessageComponent.replyToId),
                    event.aiMessageComponent.feedbackType.toAnalyticsStatus(),
                    event.aiMessageComponent.replyToId,
                    questionComponent.frontendRunId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.FollowUpQuestionClicked -> {
                // All values come straight from the event. No chat state is read.
                conversationalAIAnalyticsEventListener?.onFollowUpQuestionClicked(
                    event.question,
                    event.index,
                    conversationId,
                    event.replyToId,
                    event.isInline
                )
            }
            is ConversationalAIAnalyticsEvent.TrackApiError -> {
                // Works even without an AI component: the answer becomes "". The reported id uses
                // the first non-null of the reply's replyToId, the user message's queryId, then
                // "".
                conversationalAIAnalyticsEventListener?.onApiErrorDetected(
                    event.userMessageComponent.messageContent,
                    event.aiMessageComponent?.let { buildAnalyticsAnswer(it.replyToId) } ?: "",
                    event.aiMessageComponent?.replyToId
                        ?: event.userMessageComponent.queryId
                        ?: "",
                    event.userMessageComponent.frontendRunId,
                    conversationId,
                    event.errorMessage
                )
            }
            is ConversationalAIAnalyticsEvent.AdsMetricsReceived -> {
                // The word count comes from the user message. A null queryId is sent as "".
                conversationalAIAnalyticsEventListener?.onAdsMetricsReceived(
                    event.userMessageComponent.messageContent,
                    analyticsWordCount(event.userMessageComponent.messageContent),
                    event.userMessageComponent.frontendRunId,
                    event.userMessageComponent.queryId.orEmpty(),
                    event.adsMetrics,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.LeadConceptDetected -> {
                // Uses the runId from the event, not one read from the chat state.
                conversationalAIAnalyticsEventListener?.onLeadConceptDetected(
                    event.userMessageComponent.messageContent,
                    event.userMessageComponent.frontendRunId,
                    event.runId,
                    event.adsMetrics,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.SystemError -> {
                // Same lookup-or-throw as the feedback branch.
                val questionComponent = findUserMessageComponent(
                    queryId = event.aiMessageComponent.replyToId,
                )
                    ?: error("Question component not found")
                // The replyToId is sent both as the answer key and as the reported id.
                conversationalAIAnalyticsEventListener?.onSystemError(
                    questionComponent.messageContent,
                    buildAnalyticsAnswer(event.aiMessageComponent.replyToId),
                    event.aiMessageComponent.replyToId,
                    questionComponent.frontendRunId,
                    conversationId
                )
            }
            is ConversationalAIAnalyticsEvent.DrugMonographReceived -> {
                // Section ids are sent in the monograph's list order. The answer word count is
                // taken from the monograph's analytics text, while the answer itself comes from
                // toAnalyticsAnswer.
                conversationalAIAnalyticsEventListener?.onDrugMonographReceived(
                    event.userMessageComponent.messageContent,
                    event.userMessageComponent.frontendRunId,
                    event.runId,
                    conversationId,
                    event.monograph.drug.drugId,
                    event.monograph.drug.contentId,
                    event.monograph.activeSectionId,
                    event.monograph.sections.map { it.sectionId },
                    analyticsWordCount(event.userMessageComponent.messageContent),
                    analyticsWordCount(event.monograph.toAnalyticsText()),
                    event.timeTakenForFirstToken,
                    event.monograph.toAnalyticsAnswer()
                )
            }
        }
    } catch (e: IllegalStateException) {
        // The log line includes the event's string form and the exception message. For a failed
        // lookup that message is "Question component not found". The exception is not rethrown.
        CoreLogger.log("Error triggering analytics event: $event -> ${e.message}")
    }
}
