package com.welrafen.conversationalaicore.analytics

import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.DrugMonograph
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Closed set of analytics events; every subtype must be declared in this package and module, so a
 * `when` over it can be exhaustive without an `else`, and adding a subtype makes such a `when`
 * fail to compile until it handles the new case. Events that carry data are data classes, so two
 * events with equal fields are equal and share a hash code, which matters if they are deduplicated
 * or used as keys. Events with no fields are data objects, each a single instance whose string
 * form is its own name. The time-taken fields are plain strings and are passed on as given, never
 * parsed here. `TrackApiError` may have no AI message component, and `FollowUpQuestionClicked`
 * counts as not inline unless it is set.
 */
sealed class ConversationalAIAnalyticsEvent {
    /**
     * Event triggered when a message is sent
     */
    data class MessageSent(
        val component: UIComponent.UserMessageComponent,
        val adsMetrics: CoreAdsMetrics,
        val runId: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when a message is received from AI
     */
    data class MessageReceived(
        val aiMessageComponent: UIComponent.AiMessageComponent,
        val timeTakenForFirstToken: String,
        val timeTakenForFullResponse: String,
        val adsMetrics: CoreAdsMetrics,
        val runId: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when a message is not delivered
     */
    data class MessageNotDelivered(
        val component: UIComponent.UserMessageComponent
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when feedback is clicked on an AI message
     */
    data class FeedbackClicked(
        val aiMessageComponent: UIComponent.AiMessageComponent
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when stop generating button is clicked
     */
    data class StopGeneratingClicked(
        val sentMessageBubbleComponentId: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when message generation times out
     */
    data class MessageTimeout(
        val component: UIComponent.StopGeneratingComponent
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when a message is submitted
     */
    data class MessageSubmitted(
        val component: UIComponent.UserMessageComponent,
        val adsMetrics: CoreAdsMetrics
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Event triggered when the first token of the AI response is received
     */
    data class OnFirstTokenReceived(
        val component: UIComponent.UserMessageComponent,
        val firstToken: String,
        val timeTakenForFirstToken: String,
        val adsMetrics: CoreAdsMetrics,
        val runId: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when ads metrics are received
     */
    data class AdsMetricsReceived(
        val userMessageComponent: UIComponent.UserMessageComponent,
        val adsMetrics: CoreAdsMetrics
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when a lead concept is detected
     */
    data class LeadConceptDetected(
        val userMessageComponent: UIComponent.UserMessageComponent,
        val adsMetrics: CoreAdsMetrics,
        val runId: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when a drug monograph is received
     */
    data class DrugMonographReceived(
        val userMessageComponent: UIComponent.UserMessageComponent,
        val monograph: DrugMonograph,
        val runId: String,
        val timeTakenForFirstToken: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when a system error occurs
     */
    data class SystemError(
        val aiMessageComponent: UIComponent.AiMessageComponent
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when Start New Conversation button is clicked
     */
    data object StartNewConversationClicked : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when an API error occurs
     */
    data class TrackApiError(
        val userMessageComponent: UIComponent.UserMessageComponent,
        val aiMessageComponent: UIComponent.AiMessageComponent?,
        val errorMessage: String
    ) : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when Stop Streaming button is clicked
     */
    data object StopStreamingClicked : ConversationalAIAnalyticsEvent()

    /**
     * Analytics event for when a follow-up question is clicked
     *
     * @param question The follow-up question text
     * @param index The index of the follow-up question in the list
     * @param replyToId The ID of the message being replied to
     * @param isInline Whether this is an inline follow-up question
     */
    data class FollowUpQuestionClicked(
        val question: String,
        val index: Int,
        val replyToId: String,
        val isInline: Boolean = false
    ) : ConversationalAIAnalyticsEvent()
}
