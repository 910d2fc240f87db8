/*
 * Turns answer-page interactions in LangGraph flows into Omniture events. Most handlers look up
 * attributes by reply id through state.attributesForReply and send a single standalone action
 * event. The variant of that event is chosen from a flag or an index where one is given. Virtual
 * page views differ: they advance the shared pageNumber counter in the state and use the cached
 * virtual-page-view attributes instead of a reply lookup.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.utils.ScrollDirection

/**
 * Omniture analytics for answer-page interactions in LangGraph flows. Each method builds its
 * events from the shared [AnswerPageAnalyticsState].
 */
internal class LangGraphAnswerInteractionAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
) {
    fun onFollowUpQuestionClicked(question: String, index: Int, threadId: String?, replyToId: String?, isInline: Boolean) {
        val omniAttrs = state.attributesForReply(replyToId)
        // Both variants pick their event by the same index. Only isInline decides which event
        // family is used.
        val event = if (isInline)
            ConversationalAIOmnitureAnalyticsEvent.InlineFollowUpQuestion.byIndex(index, omniAttrs)
        else
            ConversationalAIOmnitureAnalyticsEvent.FollowUpQuestion.byIndex(index, omniAttrs)
        omniture.sendStandaloneActionEvent(event)
    }

    fun onVirtualPageView(direction: ScrollDirection) {
        // The counter goes up before the label is built. For example, a pageNumber of 3 while
        // scrolling down becomes 4, which gives "scr-dn-4".
        state.pageNumber += 1
        // Any direction other than UP is labelled "dn".
        val arg = "scr-${if (direction == ScrollDirection.UP) "up" else "dn"}-${state.pageNumber}"
        // The same label and cached attributes are sent twice: once as a deferred action event and
        // once as a screen event.
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.VirtualPageView(arg, state.cachedAttributesForVirtualPageView))
        omniture.sendScreenEvent(ConversationalAIOmnitureAnalyticsEvent.VirtualPageView(arg, state.cachedAttributesForVirtualPageView))
    }

    /**
     * Unlike the other reply handlers, this one sends the attributes with the second one cleared.
     */
    fun onCopyClicked(replyToId: String?) {
        // Same attributes with the second one cleared.
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.Copy(
                state.attributesForReply(replyToId).let { it.copy(it.component1(), null) }
            )
        )
    }

    fun onCitationTooltipOpened(replyToId: String?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.CitationTooltipOpened(state.attributesForReply(replyToId))
        )
    }

    /**
     * The index and the article url both go to byIndex, together with the reply attributes.
     */
    fun onCitationArticleClicked(replyToId: String?, index: Int, url: String) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.CitationArticleClicked
                .byIndex(index, url, state.attributesForReply(replyToId))
        )
    }

    /**
     * isExpanded picks between the expanded and collapsed events, which share the same attributes.
     */
    fun onReferencesExpandToggled(replyToId: String?, isExpanded: Boolean) {
        val omniAttrs = state.attributesForReply(replyToId)
        val event = if (isExpanded)
            ConversationalAIOmnitureAnalyticsEvent.ReferencesExpanded(omniAttrs)
        else
            ConversationalAIOmnitureAnalyticsEvent.ReferencesCollapsed(omniAttrs)
        omniture.sendStandaloneActionEvent(event)
    }

    fun onReferenceArticleClicked(replyToId: String?, index: Int, url: String) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.ReferenceArticleClicked
                .byIndex(index, url, state.attributesForReply(replyToId))
        )
    }

    /**
     * The position and a total that may be null are passed through unchanged.
     */
    fun onGrayAreaReadMore(replyToId: String?, position: Int, total: Int?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.GrayAreaReadMore(position, total, state.attributesForReply(replyToId))
        )
    }

    /**
     * Scroll start and end each send their own event with the reply attributes.
     */
    fun onScrollStarted(replyToId: String?) {
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.ScrollStarted(state.attributesForReply(replyToId)))
    }

    fun onScrollEnded(replyToId: String?) {
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.ScrollEnded(state.attributesForReply(replyToId)))
    }
}
