/*
 * Renders one chat item of a lazy list as a bubble, looking the item up by index and forwarding
 * each user action to the callbacks given at construction.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welrafen.conversationalai.ui.screen.bubble.ConversationalAIBubble
import com.welrafen.conversationalaicore.ConversationalAIUIState
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.UIChatItem

class ConversationalAIItemContent (private val items: List<UIChatItem>,
                                   private val uiState: ConversationalAIUIState,
                                   private val onResendClick: (UIChatItem) -> Unit,
                                   private val onStopGeneratingButtonClick: (UIChatItem, String) -> Unit,
                                   private val onStartNewSearchClick: (UIChatItem) -> Unit,
                                   private val onInitialPromptClick: (UIChatItem) -> Unit,
                                   private val onFeedbackClick: (UIChatItem, UIChatItemFeedback) -> Unit,
                                   private val onLinkClicked: (chatItem: UIChatItem, url: String) -> Unit) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Initial prompt bubbles, straight or curved, are dropped so only conversation messages
        // count; for example, three messages of which two are initial prompts leave one.
        val messages = uiState.messages.filter { message -> message.bubbleType != BubbleType.INITIAL_PROMPT && message.bubbleType != BubbleType.INITIAL_PROMPT_CURVED }
        // True only when more than one such message remains, so a single remaining message passes
        // false.
        val isFirstItemShown = messages.size > 1
        // The link callback is wrapped so the bubble passes only the url, while the handler also
        // receives this item.
        ConversationalAIBubble(Modifier, item, isFirstItemShown, { url: String -> onLinkClicked(item, url) }, onResendClick, onStopGeneratingButtonClick, onStartNewSearchClick, onInitialPromptClick, onFeedbackClick)
    }
}
