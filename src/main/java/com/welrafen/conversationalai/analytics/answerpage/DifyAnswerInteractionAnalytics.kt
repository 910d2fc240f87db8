/*
 * Turns answer-page interactions (follow-up taps, scrolling, copying, citations, references and
 * read-more) into Omniture events and hands each one to the sink it is given. Every handler except
 * the virtual page view gets per-reply attributes from the shared state through attributesForReply
 * and wraps them in a single event. The virtual page view instead advances a page counter held in
 * that state and uses its cached page-view attributes. No handler returns a value or keeps any
 * state of its own.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.utils.ScrollDirection

/**
 * Scroll, follow-up, copy, and citation/reference interaction tracking.
 */
class DifyAnswerInteractionAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink
) {

    fun onFollowUpQuestionClicked(
        question: String,
        index: Int,
        threadId: String?,
        replyToId: String?,
        isInline: Boolean
    ) {
        val attributes = state.attributesForReply(replyToId)
        // isInline chooses between the inline and the regular follow-up event families; both are
        // built by byIndex from the question's position with the same reply attributes.
        val event = if (isInline) {
            ConversationalAIOmnitureAnalyticsEvent.InlineFollowUpQuestion.byIndex(index = index, analyticsAttributes = attributes)
        } else {
            ConversationalAIOmnitureAnalyticsEvent.FollowUpQuestion.byIndex(index = index, analyticsAttributes = attributes)
        }
        omniture.sendStandaloneActionEvent(event)
    }

    fun onVirtualPageView(direction: ScrollDirection) {
        // The counter is increased before the id is built, so each id is one above the stored
        // value: with pageNumber 2 and a DOWN scroll, the count becomes 3 and the id is
        // "scr-dn-3".
        state.pageNumber = state.pageNumber + 1
        // Every direction other than UP is labelled "dn".
        val directionText = if (direction == ScrollDirection.UP) "up" else "dn"
        val pageId = "scr-$directionText-${state.pageNumber}"
        omniture.sendDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.VirtualPageView(
                pageNumber = pageId,
                analyticsAttributes = state.cachedAttributesForVirtualPageView
            )
        )
        // The same page id is sent twice, once as a deferred action event and once as a screen
        // event, each with its own event instance.
        omniture.sendScreenEvent(
            ConversationalAIOmnitureAnalyticsEvent.VirtualPageView(
                pageNumber = pageId,
                analyticsAttributes = state.cachedAttributesForVirtualPageView
            )
        )
    }

    fun onCopyClicked(replyToId: String?) {
        // Copy with the second attribute cleared
        val attributes = state.attributesForReply(replyToId).let { it.copy(it.component1(), null) }
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.Copy(attributes))
    }

    fun onCitationTooltipOpened(replyToId: String?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.CitationTooltipOpened(
                state.attributesForReply(replyToId)
            )
        )
    }

    fun onCitationArticleClicked(replyToId: String?, index: Int, url: String) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.CitationArticleClicked.byIndex(
                index = index,
                url = url,
                analyticsAttributes = state.attributesForReply(replyToId)
            )
        )
    }

    fun onReferencesExpandToggled(replyToId: String?, isExpanded: Boolean) {
        val attributes = state.attributesForReply(replyToId)
        // true reports an expand and false reports a collapse, both with the same reply
        // attributes.
        val event = if (isExpanded) {
            ConversationalAIOmnitureAnalyticsEvent.ReferencesExpanded(attributes)
        } else {
            ConversationalAIOmnitureAnalyticsEvent.ReferencesCollapsed(attributes)
        }
        omniture.sendStandaloneActionEvent(event)
    }

    fun onReferenceArticleClicked(replyToId: String?, index: Int, url: String) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.ReferenceArticleClicked.byIndex(
                index = index,
                url = url,
                analyticsAttributes = state.attributesForReply(replyToId)
            )
        )
    }

    fun onGrayAreaReadMore(replyToId: String?, position: Int, total: Int?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.GrayAreaReadMore(
                position = position,
                total = total,
                analyticsAttributes = state.attributesForReply(replyToId)
            )
        )
    }

    /**
     * Scroll start and scroll end are separate standalone events tagged with the reply's
     * attributes, unlike onVirtualPageView, which counts pages.
     */
    fun onScrollStarted(replyToId: String?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.ScrollStarted(state.attributesForReply(replyToId))
        )
    }

    fun onScrollEnded(replyToId: String?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.ScrollEnded(state.attributesForReply(replyToId))
        )
    }
}
