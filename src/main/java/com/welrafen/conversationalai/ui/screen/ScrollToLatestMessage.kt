/*
 * Scrolls a chat list toward its latest message, jumping without animation when a bottom scroll is
 * requested and otherwise animating only for certain last bubble types.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.welrafen.conversationalaicore.ConversationalAIUIState
import com.welrafen.conversationalaicore.models.BubbleType

suspend fun scrollToLatestMessage(
     listState: LazyListState,
    uiState: State<ConversationalAIUIState>,
    scrollToBottom: MutableState<Boolean>
) {
        // An empty list is left untouched, which also keeps last() below from throwing.
        if (uiState.value.messages.isNotEmpty()) {
            if (scrollToBottom.value) {
                listState.scrollToItem(uiState.value.messages.size)
            } else {
                val lastMessage = uiState.value.messages.last()
                when (lastMessage.bubbleType) {
                    // When the last message was sent, the scroll position stays unchanged.
                    BubbleType.SENT -> {
                        // do nothing
                    }
                    BubbleType.RECEIVED -> {
                        val lastTwoMessages = uiState.value.messages.takeLast(2)
                        // For example, messages ending RECEIVED, RECEIVED stay put, while SENT,
                        // RECEIVED or a single RECEIVED message animate to the end.
                        if (lastTwoMessages.size >= 2 && lastTwoMessages[0].bubbleType == BubbleType.RECEIVED) {
                            // if the last two messages are both received, do nothing
                        } else {
                            // animate the scroll to the last message, otherwise
                            listState.animateScrollToItem(uiState.value.messages.size)
                        }
                    }
                    else -> listState.animateScrollToItem(uiState.value.messages.size)
                }
            }
        }
}
