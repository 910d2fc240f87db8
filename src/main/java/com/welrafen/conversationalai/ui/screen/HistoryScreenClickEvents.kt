/*
 * Closed, module-internal set of history screen click events; a when over them can be exhaustive,
 * and thread events name their target by conversationId.
 */
package com.welrafen.conversationalai.ui.screen

internal sealed interface HistoryScreenClickEvents {
    data object OnBackButtonClicked : HistoryScreenClickEvents

    data object OnStartNewConversationClicked : HistoryScreenClickEvents

    data class OnThreadClicked(val conversationId: String) : HistoryScreenClickEvents

    data class OnThreadRenameRequested(val conversationId: String) : HistoryScreenClickEvents

    /**
     * Carries only the conversation id, not a new name.
     */
    data class OnRenameConfirmed(val conversationId: String) : HistoryScreenClickEvents

    data class OnThreadDeleteConfirmed(val conversationId: String) : HistoryScreenClickEvents
}
