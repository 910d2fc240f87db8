/*
 * A state reducer that returns a copy of the UI state with one chat item appended to the end of
 * its messages.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.UIChatItem

class AddChatBubbleUpdate(private val uiChatItem: UIChatItem) : (ConversationalAIUIState) -> ConversationalAIUIState {
    override fun invoke(state: ConversationalAIUIState): ConversationalAIUIState {
        val updatedList = state.messages.toMutableList()
        updatedList.add(uiChatItem)
        return state.copy(messages = updatedList)
    }
}
