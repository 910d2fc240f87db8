/*
 * Confirms a rename with the text the dialog passes in. It sends a rename event carrying the row's
 * conversation id and the new name. It then reports only the id, not the name, to the confirmation
 * callback and hides the rename dialog. The component must be a ChatThreadsUiInfo, or the casts
 * throw.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents

internal class RenameConfirmAction(
    val onEvent: (ChatThreadsScreenEvents) -> Unit,
    val component: ChatThreadsUiComponent,
    val onRenameConfirmed: (String) -> Unit,
    val showRenameDialog: MutableState<Boolean>
) : (kotlin.String) -> Unit  {


    override operator fun invoke(newName: String) {
        onEvent(
            ChatThreadsScreenEvents.RenameThread(
                (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
                    .conversationId,
                newName
            )
        )
        onRenameConfirmed(
            (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
                .conversationId
        )
        showRenameDialog.value = false
    }
}
