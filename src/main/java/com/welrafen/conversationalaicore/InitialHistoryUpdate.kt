/*
 * A state reducer that replaces the whole message list with the given items and discards any
 * existing messages.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.UIChatItem

class InitialHistoryUpdate(private val items: List<UIChatItem>) : (ConversationalAIUIState) -> ConversationalAIUIState {
    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        return state.copy(messages = items)
    }
}
