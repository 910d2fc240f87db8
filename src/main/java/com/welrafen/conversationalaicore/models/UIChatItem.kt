/*
 * Immutable chat entry for display; its timeStamp is visible only inside this module.
 */
package com.welrafen.conversationalaicore.models

data class UIChatItem(
    val id: String,
    val replyToId: String,
    val bubbleType: BubbleType,
    val content: String,
    val feedbackType: FeedbackType,
    internal val timeStamp: String,
)
