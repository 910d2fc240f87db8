/*
 * Handles a scroll-down button click by hiding the button at once and then animating the list
 * within the given coroutine scope.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.welrafen.conversationalaicore.ConversationalAIUIState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollDownButtonClick(
    private val scope: CoroutineScope,
    private val showScrollDownButton: MutableState<Boolean>,
    private val listState: LazyListState,
    private val uiState: ConversationalAIUIState
): () -> Unit
{
    override fun invoke() {
        showScrollDownButton.value = false
        scope.launch{
            // The target index is messages.size, one more than the last message index; with 5
            // messages it is 5.
            listState.animateScrollToItem(uiState.messages.size)
        }
    }

}
