/*
 * Confirms deletion of one thread row. It sends a delete event for the row's conversation id, then
 * passes the same id to the confirmation callback, and last hides the delete dialog. The component
 * must be a ChatThreadsUiInfo, or either cast throws ClassCastException.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents

internal class DeleteConfirmAction(
    val onEvent: (ChatThreadsScreenEvents) -> Unit,
    val component: ChatThreadsUiComponent,
    val onThreadDeleteConfirmed: (String) -> Unit,
    val showDeleteDialog: MutableState<Boolean>
) : () -> Unit  {


    override operator fun invoke()  {
        onEvent(
            ChatThreadsScreenEvents.DeleteThread(
                (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
                    .conversationId
            )
        )
        onThreadDeleteConfirmed(
            (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
                .conversationId
        )
        showDeleteDialog.value = false
    }
}
