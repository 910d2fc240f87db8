/*
 * Reducer that patches the bubble with a matching id and leaves all others as they are. A null
 * argument keeps the bubble's existing value, and a non-null activityId renames the bubble. The
 * patched item is also stored in the ref for the caller.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem
import kotlin.jvm.internal.Ref

internal class UpdateChatBubble(
    private val id: String,
    private val activityId: String?,
    private val replyToId: String?,
    private val bubbleType: BubbleType?,
    private val content: String?,
    private val feedbackType: FeedbackType?,
    private val uiChatItem: Ref.ObjectRef<UIChatItem>
) : (ConversationalAIUIState) -> ConversationalAIUIState {
    override fun invoke(setState: ConversationalAIUIState): ConversationalAIUIState = setState.copy(messages = setState.messages.map { chatItem ->
        if (chatItem.id == id) {
            chatItem.copy(
                id = activityId ?: id,
                replyToId = replyToId ?: chatItem.replyToId,
                bubbleType = bubbleType ?: chatItem.bubbleType,
                content = content ?: chatItem.content,
                feedbackType = feedbackType ?: chatItem.feedbackType
            ).also { item ->
                uiChatItem.element = item
            }
        } else chatItem
    })
}
