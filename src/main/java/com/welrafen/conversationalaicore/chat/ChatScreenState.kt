/*
 * Immutable snapshot that the chat screen renders. The getter builds a fresh empty state on every
 * access, with history already marked as fetched and the send button shown.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.models.UIComponent

data class ChatScreenState(
    val chatComponents: List<UIComponent>,
    val followUpQuestions: List<String>,
    val isHistoryFetched: Boolean,
    val buttonState: ButtonState
) {
    companion object {
        val initialState: ChatScreenState
            get() = ChatScreenState(
                chatComponents = emptyList(),
                followUpQuestions = emptyList(),
                isHistoryFetched = true,
                buttonState = ButtonState.SendButton,
            )
    }
}
