/*
 * Reducer that drops transient stop and sending bubbles, then inserts the given items; an empty
 * list only clears those bubbles.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.UIChatItem

internal class ReplaceMessages(private val items: List<UIChatItem>) : (ConversationalAIUIState) -> ConversationalAIUIState {
    override fun invoke(setState: ConversationalAIUIState): ConversationalAIUIState {
        val list = setState.messages.toMutableList()
        list.removeAll(IsStopOrSendingBubble)
        // New items go in front of the typing indicator, if one is shown
        val index = list.indexOfFirst { item -> item.bubbleType == BubbleType.TYPING }
        if (index == -1) {
            list.addAll(items)
        } else {
            // For example, with [A, TYPING], adding [B] gives [A, B, TYPING], so the indicator
            // stays last.
            list.addAll(index, items)
        }
        return setState.copy(messages = list)
    }
}
