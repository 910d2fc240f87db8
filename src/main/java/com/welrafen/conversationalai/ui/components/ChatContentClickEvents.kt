/*
 * Defines the closed set of user interactions that the chat content UI reports, from feedback and
 * follow-up taps to scrolling, monograph sections, citations, references, generation control and
 * ad lifecycle. Each event is an immutable data class holding only the identifiers and state a
 * handler needs. Because the interface is sealed, a `when` over it can be checked for
 * exhaustiveness without an else branch.
 */
package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.utils.ScrollDirection
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent

sealed interface ChatContentClickEvents {
    data class OnAnswerLiked(val uuid: String, val currentFeedbackType: FeedbackType) : ChatContentClickEvents

    /**
     * Unlike the like event, a dislike also carries the replyToId. Both pass the feedback type
     * currently set, so a handler can tell the new choice from the existing one.
     */
    data class OnAnswerDisLiked(val uuid: String, val replyToId: String, val currentFeedbackType: FeedbackType) : ChatContentClickEvents

    data class OnResendMessageClicked(val uuid: String) : ChatContentClickEvents

    /**
     * Callers that omit isInline report a non-inline follow-up.
     */
    data class OnFollowUpQuestionClicked(
        val question: String,
        val index: Int,
        val replyToId: String,
        val isInline: Boolean = false
    ) : ChatContentClickEvents

    /**
     * The replyToId is nullable here and in OnScrollEnded, so handlers must accept scroll events
     * that are not tied to a message.
     */
    data class OnScrollStarted(val replyToId: String?) : ChatContentClickEvents

    data class OnScrollEnded(val replyToId: String?) : ChatContentClickEvents

    data class OnVirtualPageView(val direction: ScrollDirection) : ChatContentClickEvents

    data class OnShareClicked(val replyToId: String) : ChatContentClickEvents

    data class OnCopyClicked(val replyToId: String) : ChatContentClickEvents

    /**
     * The position is always given, but the total may be null.
     */
    data class OnGrayAreaReadMore(val replyToId: String, val position: Int, val total: Int?) : ChatContentClickEvents

    data class OnMonographTabSelected(val replyToId: String, val sectionId: String) : ChatContentClickEvents

    data class OnMonographSectionToggled(val replyToId: String, val sectionId: String, val isExpanded: Boolean) : ChatContentClickEvents

    data class OnMonographPopulationSelected(val replyToId: String, val sectionId: String, val populationId: String) : ChatContentClickEvents

    data class OnMonographCtaClicked(val replyToId: String, val sectionId: String, val url: String) : ChatContentClickEvents

    data class OnLinkClicked(val navigation: AiSearchLinkNavigation) : ChatContentClickEvents

    data class OnCitationTooltipOpened(val replyToId: String) : ChatContentClickEvents

    data class OnCitationArticleClicked(val replyToId: String, val index: Int, val url: String) : ChatContentClickEvents

    data class OnViewFullReferenceClicked(val replyToId: String) : ChatContentClickEvents

    data class OnReferenceArticleClicked(val replyToId: String, val index: Int, val url: String) : ChatContentClickEvents

    data class OnReferencesExpandToggled(val replyToId: String, val isExpanded: Boolean) : ChatContentClickEvents

    /**
     * Carries both the uuid and the id of the sent-message bubble component.
     */
    data class OnStopGeneratingClicked(val uuid: String, val sentMessageBubbleComponentId: String) : ChatContentClickEvents

    /**
     * The three ad events share the AdsComponent payload, so data-class equality makes two events
     * of one kind for the same component equal.
     */
    data class OnAdsRequested(val component: UIComponent.AdsComponent) : ChatContentClickEvents

    data class OnAdsLoaded(val component: UIComponent.AdsComponent) : ChatContentClickEvents

    data class OnAdsFailed(val component: UIComponent.AdsComponent) : ChatContentClickEvents
}
