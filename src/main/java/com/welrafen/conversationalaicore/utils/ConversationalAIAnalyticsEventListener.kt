/*
 * Receives one callback per analytics event. Most callbacks pass the affected chat item, the
 * conversation id and an index. onMessageReceived also adds a response time as text.
 * onStopGeneratingClicked gets only an activity id instead of an item, onStartNewTopicClicked gets
 * nothing, and onFollowUpQuestionClicked gets the question text and an index.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.models.UIChatItem

interface ConversationalAIAnalyticsEventListener {
    fun onSystemError(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    fun onMessageSubmitted(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    fun onMessageSent(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    fun onMessageNotDelivered(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    /**
     * responseTime arrives as a String, so its unit and format are set by whoever fires the event.
     */
    fun onMessageReceived(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int,
        responseTime: String
    )

    fun onMessageTimeout(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    fun onStopGeneratingClicked(
        activityId: String,
        conversationId: String,
        index: Int
    )

    fun onStartNewTopicClicked()

    /**
     * This must be fired when Feedback Dialog is clicked.
     */
    fun onFeedbackClicked(
        chatItem: UIChatItem,
        conversationId: String,
        index: Int
    )

    fun onFollowUpQuestionClicked(
        question: String,
        index: Int
    )
}
