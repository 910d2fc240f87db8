/*
 * Draws a thread row's overflow dropdown. Its visibility is read from the shared showMenu flag,
 * which OpenMenuAction sets to true. Picking an entry clears that flag and raises the matching
 * dialog flag, which the dialog actions later clear again. Rename reports the conversation id as
 * soon as it is picked, while delete sends nothing from here.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent

/**
 * Every flag is a shared MutableState, so writes here are seen by whatever other code holds the
 * same state.
 */
internal class ThreadsItemContent(
    val showMenu: MutableState<Boolean>,
    val onThreadRenameRequested: (String) -> Unit,
    val component: ChatThreadsUiComponent,
    val showRenameDialog: MutableState<Boolean>,
    val showDeleteDialog: MutableState<Boolean>
) {

    // Overflow menu of a thread row with rename and delete entries.
    @Composable
    operator fun invoke(
        scopeBox: BoxScope,
    ) {
        // Dismissing the menu only clears showMenu and leaves both dialog flags unchanged.
        DropdownMenu(
            expanded = showMenu.value,
            onDismissRequest = { showMenu.value = false },
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(4.dp),
            containerColor = MaterialTheme.aiSearchColors.historyScreenColors.menuBackground
        ) {
            // The menu flag is cleared and the rename flag raised before the id is reported. The
            // cast throws ClassCastException if the component is not a ChatThreadsUiInfo.
            DropdownMenuItem(
                text = { Text(text = "Rename") },
                onClick = {
                    showMenu.value = false
                    showRenameDialog.value = true
                    onThreadRenameRequested(
                        (component as ChatThreadsUiComponent.ChatThreadsUiInfo)
                            .conversationId
                    )
                },
                modifier = Modifier.height(56.dp)
            )
            // Delete only swaps the menu flag for the dialog flag, and no id or event is sent from
            // this entry.
            DropdownMenuItem(
                text = { Text(text = "Delete") },
                onClick = {
                    showMenu.value = false
                    showDeleteDialog.value = true
                },
                modifier = Modifier.height(56.dp)
            )
        }
    }
}
