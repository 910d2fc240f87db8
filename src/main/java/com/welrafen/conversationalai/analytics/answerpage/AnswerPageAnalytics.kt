/*
 * Defines the callbacks the answer page makes into analytics: query lifecycle events, errors, and
 * user actions such as copy, feedback, citation and link taps, scrolling and monograph navigation.
 * Each query-scoped method takes a non-null frontendRunId with nullable runId and threadId, so
 * events can be matched to a query before a server run id exists. Most interaction methods take a
 * nullable replyToId, which AnswerPageAnalyticsState.attributesForReply resolves to the cached
 * attributes of the matching query. answerPageAnalytics picks the implementation for each
 * provider.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.ui.utils.ScrollDirection
import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * Analytics entry point for the chat answer page.
 * One implementation per [com.welrafen.conversationalaicore.datasource.AIProviderType]; instantiated via
 * [answerPageAnalytics].
 */
interface AnswerPageAnalytics {

    fun onScreenResumed()

    fun onCitationTooltipOpened(replyToId: String?)

    /**
     * Takes no runId, unlike onMessageSent, so here only frontendRunId identifies the query.
     */
    fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?,
    )

    /**
     * Adds a nullable runId; once attributes with a non-blank runId are cached through
     * AnswerPageAnalyticsState.cacheAttributesForQuery, reply ids equal to it resolve back to this
     * frontendRunId.
     */
    fun onMessageSent(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?,
    )

    /**
     * Timings arrive as a String rather than a number, and firstToken may be null.
     */
    fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String?,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?,
    )

    /**
     * adsMetrics is non-null here, unlike in the other lifecycle methods.
     */
    fun onAdsMetricsReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics,
        threadId: String?,
    )

    /**
     * Carries both word counts and both timings; feedbackStatus may be null.
     */
    fun onMessageReceived(
        query: String,
        answer: String,
        queryWordCount: Int,
        responseWordCount: Int,
        feedbackStatus: String?,
        timeTakenForFirstToken: String,
        timeTakenForFullResponse: String,
        adsMetrics: CoreAdsMetrics?,
        frontendRunId: String,
        runId: String?,
        threadId: String?,
    )

    fun onLeadConceptDetected(
        query: String,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?,
    )

    /**
     * Reports a monograph answer with contentId, drugName and activeSectionIds, and takes no
     * adsMetrics.
     */
    fun onDrugMonographReceived(
        query: String,
        frontendRunId: String,
        runId: String?,
        threadId: String?,
        contentId: String?,
        drugName: String?,
        activeSectionIds: List<String>,
        queryWordCount: Int,
        responseWordCount: Int,
        timeTakenForFirstToken: String,
        answer: String,
    )

    fun onApiErrorDetected(
        query: String,
        answer: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
        errorType: String?,
    )

    fun onMessageTimeout(query: String, runId: String?, frontendRunId: String, threadId: String?)

    fun onSystemError(query: String, answer: String, runId: String?, frontendRunId: String, threadId: String?)

    /**
     * Takes neither runId nor answer.
     */
    fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String?)

    fun onStopGeneratingButtonClicked(sentMessageBubbleComponentId: String?, threadId: String?)

    fun onStopStreamingButtonClicked()

    fun onCopyClicked(replyToId: String?)

    fun onFeedbackClicked(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
    )

    fun onDislikeClicked(replyToId: String?)

    fun onReferenceArticleClicked(replyToId: String?, index: Int, url: String)

    fun onCitationArticleClicked(replyToId: String?, index: Int, url: String)

    /**
     * position is required but total may be null.
     */
    fun onGrayAreaReadMore(replyToId: String?, position: Int, total: Int?)

    fun onLinkClicked(url: String?)

    fun onFollowUpQuestionClicked(question: String, index: Int, threadId: String?, replyToId: String?, isInline: Boolean)

    fun onScrollDownButtonClick()

    fun onScrollStarted(replyToId: String?)

    fun onScrollEnded(replyToId: String?)

    fun onMonographTabSelected(replyToId: String?, sectionId: String)

    fun onMonographSectionToggled(replyToId: String?, sectionId: String, isExpanded: Boolean)

    fun onReferencesExpandToggled(replyToId: String?, isExpanded: Boolean)

    fun sendSolraRenEvent(screenState: SolraRenScreenState)

    fun onVirtualPageView(direction: ScrollDirection)

    fun onMonographCtaClicked(sectionId: String)

    fun onStartNewConversationClicked()
}
