package com.welrafen.conversationalaicore.analytics

import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * Analytics event listener interface for tracking user interactions and system behavior.
 * Implement this interface to receive callbacks for various analytics events within the conversational AI system.
 */
interface ConversationalAIAnalyticsEventListener {

    /**
     * Called when ads metrics are received for a query response.
     * @param query The user's query
     * @param queryWordCount Number of words in the query
     * @param frontendRunId Frontend run identifier
     * @param runId Backend run identifier
     * @param adsMetrics Ad performance metrics
     * @param threadId Thread identifier
     */
    fun onAdsMetricsReceived(
        query:String,
        queryWordCount:Int,
        frontendRunId:String,
        runId:String,
        adsMetrics: CoreAdsMetrics,
        threadId:String,
    )
    /**
     * Called when an API error is detected.
     * @param query The user's query that caused the error
     * @param answer The error message or fallback response
     * @param runId Backend run identifier
     * @param frontendRunId Frontend run identifier
     * @param threadId Thread identifier
     * @param errorType Type of error
     */
    fun onApiErrorDetected(
        query:String,
        answer:String,
        runId:String,
        frontendRunId:String,
        threadId:String,
        errorType:String,
    )

    /**
     * Called when a lead concept is detected.
     * @param query The user's query
     * @param frontendRunId Frontend run identifier
     * @param runId Backend run identifier
     * @param adsMetrics Ad performance metrics
     * @param threadId Thread identifier
     */
    fun onLeadConceptDetected(
        query:String,
        frontendRunId:String,
        runId:String,
        adsMetrics:CoreAdsMetrics,
        threadId:String
    )

    /**
     * Called when a drug monograph is received.
     * @param query The user's query
     * @param frontendRunId Frontend run identifier
     * @param runId Backend run identifier
     * @param threadId Thread identifier
     * @param drugId Drug identifier
     * @param contentId Content identifier
     * @param activeSectionId Active section identifier
     * @param sectionIds List of all section identifiers
     * @param queryWordCount Number of words in the query
     * @param responseWordCount Number of words in the response
     * @param timeTakenForFirstToken Time taken for first token
     * @param answer The monograph response content
     */
    fun onDrugMonographReceived(
        query:String,
        frontendRunId:String,
        runId:String,
        threadId:String,
        drugId:String,
        contentId:String,
        activeSectionId:String,
        sectionIds:List<String>,
        queryWordCount:Int,
        responseWordCount:Int,
        timeTakenForFirstToken:String,
        answer:String,
    )

    /**
     * Called when user clicks the feedback button.
     * @param query The user's query
     * @param answer The response being rated
     * @param feedbackStatus Feedback status
     * @param runId Backend run identifier
     * @param frontendRunId Frontend run identifier
     * @param threadId Thread identifier
     */
    fun onFeedbackClicked(
        query:String,
        answer:String,
        feedbackStatus:String,
        runId:String,
        frontendRunId:String,
        threadId:String
    )

    /**
     * Called when the first token is received from the streaming response.
     * @param query The user's query
     * @param queryWordCount Number of words in the query
     * @param frontendRunId Frontend run identifier
     * @param firstToken The first token received
     * @param timeTakenForFirstToken Time taken for first token
     * @param adsMetrics Ad performance metrics
     * @param runId Backend run identifier
     * @param threadId Thread identifier
     */
    fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics,
        runId: String,
        threadId: String
    )

    /**
     * Called when user clicks on a follow-up question.
     * @param question The follow-up question text
     * @param index Index of the question in the list
     * @param threadId Thread identifier
     * @param replyToId Reply-to message identifier
     * @param isInline Whether the question was clicked inline
     */
    fun onFollowUpQuestionClicked(
        question:String,
        index:Int,
        threadId:String,
        replyToId:String,
        isInline:Boolean,
    )

    /**
     * Called when a complete response message is received.
     * @param query The user's query
     * @param answer The complete response answer
     * @param queryWordCount Number of words in the query
     * @param responseWordCount Number of words in the response
     * @param feedbackStatus Feedback status if provided
     * @param timeTakenForFirstToken Time taken for first token
     * @param timeTakenForFullResponse Time taken for full response
     * @param adsMetrics Ad performance metrics
     * @param frontendRunId Frontend run identifier
     * @param runId Backend run identifier
     * @param threadId Thread identifier
     */
    fun onMessageReceived(
        query:String,
        answer:String,
        queryWordCount:Int,
        responseWordCount:Int,
        feedbackStatus:String,
        timeTakenForFirstToken:String,
        timeTakenForFullResponse:String,
        adsMetrics:CoreAdsMetrics,
        frontendRunId:String,
        runId:String,
        threadId:String,
    )

    /**
     * Called when a user message is sent.
     * @param query The user's query
     * @param queryWordCount Number of words in the query
     * @param frontendRunId Frontend run identifier
     * @param adsMetrics Ad performance metrics
     * @param runId Backend run identifier
     * @param threadId Thread identifier
     */
    fun onMessageSent(
        query:String,
        queryWordCount: Int,
        frontendRunId:String,
        adsMetrics:CoreAdsMetrics,
        runId:String,
        threadId:String,
    )
    /**
     * Called when a query is submitted.
     * @param query The user's query
     * @param queryWordCount Number of words in the query
     * @param frontendRunId Frontend run identifier
     * @param adsMetrics Ad performance metrics
     * @param threadId Thread identifier
     */
    fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics,
        threadId:String
    )

    /**
     * Called when a message fails to deliver.
     * @param query The user's query
     * @param frontendRunId Frontend run identifier
     * @param threadId Thread identifier
     */
    fun onMessageNotDelivered(
        query: String,
        frontendRunId: String,
        threadId:String
    )

    /**
     * Called when a message request times out.
     * @param query The user's query
     * @param runId Backend run identifier
     * @param frontendRunId Frontend run identifier
     * @param threadId Thread identifier
     */
    fun onMessageTimeout(
        query: String,
        runId: String,
        frontendRunId: String,
        threadId:String
    )

    /**
     * Called when a user starts a new conversation.
     */
    fun onStartNewConversationClicked()

    /**
     * Called when the stop generating button is clicked.
     * @param sentMessageBubbleComponentId UI component ID of the message bubble
     * @param threadId Thread identifier
     */
    fun onStopGeneratingButtonClicked(
        sentMessageBubbleComponentId:String,
        threadId:String)
    /**
     * Called when the "Stop Streaming" button is clicked.
     */
    fun onStopStreamingButtonClicked()


    /**
     * Called when a system error occurs.
     * @param query The user's query that triggered the error
     * @param answer The error message or fallback response
     * @param runId Backend run identifier
     * @param frontendRunId Frontend run identifier
     * @param threadId Thread identifier
     */
    fun onSystemError(
        query: String,
        answer: String,
        runId: String,
        frontendRunId: String,
        threadId:String
    )
}
