/*
 * Animates the chat list to the index equal to the current message count.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.welrafen.conversationalaicore.ConversationalAIUIState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToNewMessageEffect(
    private val listState: LazyListState,
    private val uiState: State<ConversationalAIUIState>,
    private val isKeyboardVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Scrolls only when messages exist and the keyboard is flagged visible; three messages
        // with the keyboard up target index three.
        if (uiState.value.messages.isNotEmpty() && isKeyboardVisible.value) {
            listState.animateScrollToItem(uiState.value.messages.size)
        }
    }
}
