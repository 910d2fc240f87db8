/*
 * Renders one entry of a lazy thread list, picked by index from items, as either a month header or
 * a thread row with an options menu. Each row keeps its own remembered flags for the menu and for
 * the rename and delete dialogs. The menu's Rename and Delete entries flip these flags, and the
 * flags in turn decide whether a dialog is composed. The click and confirm actions are built from
 * the constructor callbacks and remembered against them and the row's component, so they are
 * rebuilt only when those inputs change. Two function classes at the end wrap a confirmation as a
 * fixed sequence: report the item, forward the confirmation, then dismiss.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.ui.components.ThreadsHeaderUiComponent
import com.welrafen.conversationalai.ui.components.ThreadsItemUiComponent
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents

internal class ThreadsListItemContent(
    private val items: List<ChatThreadsUiComponent>,
    private val onThreadClicked: (String) -> Unit,
    private val onEvent: (ChatThreadsScreenEvents) -> Unit,
    private val onRenameConfirmed: (String) -> Unit,
    private val onThreadDeleteConfirmed: (String) -> Unit,
    private val onThreadRenameRequested: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, because the list lookup throws IndexOutOfBoundsException
        // for an out-of-range index.
        when (val component = items[index]) {
            is ChatThreadsUiComponent.Header -> {
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A header for the current month shows the fixed label "This Month"; any other
                    // header shows its own content text.
                    ThreadsHeaderUiComponent(if (component.isCurrentMonth) "This Month" else component.content)
                }
            }
            is ChatThreadsUiComponent.ChatThreadsUiInfo -> {
                // The three flags are remembered at this item's place in the composition, so they
                // survive recomposition and are not shared between rows.
                val isMenuOpened = remember { mutableStateOf(false) }
                val isRenameDialogShowing = remember { mutableStateOf(false) }
                val isDeleteDialogShowing = remember { mutableStateOf(false) }

                // The click action is remembered against onThreadClicked and component, so a
                // different thread or callback yields a fresh action. The options lambda needs no
                // keys because it only captures the stable flag holder.
                ThreadsItemUiComponent(
                    text = component.conversationTitle,
                    onClick = remember(onThreadClicked, component) { ThreadClickAction(onThreadClicked, component) },
                    onOptionsClick = remember { { isMenuOpened.value = true } },
                    dropdownContent = {
                        DropdownMenu(
                            expanded = isMenuOpened.value,
                            onDismissRequest = { isMenuOpened.value = false }
                        ) {
                            // Rename closes the menu first, then reports the conversation id
                            // through onThreadRenameRequested, and only then opens the dialog.
                            DropdownMenuItem(
                                text = { Text("Rename") },
                                onClick = {
                                    isMenuOpened.value = false
                                    onThreadRenameRequested(component.conversationId)
                                    isRenameDialogShowing.value = true
                                }
                            )
                            // Delete reports nothing yet; it only swaps the open menu for the
                            // delete dialog and leaves any callback to that dialog's confirm.
                            DropdownMenuItem(
                                text = { Text("Delete") },
                                onClick = {
                                    isMenuOpened.value = false
                                    isDeleteDialogShowing.value = true
                                }
                            )
                        }
                    }
                )

                // The dialog is composed only while its flag is true, and dismissing clears the
                // flag, which removes the dialog on the next recomposition. The confirm action is
                // also handed the flag holder.
                if (isRenameDialogShowing.value) {
                    RenameThreadDialog(
                        currentName = component.conversationTitle,
                        onConfirm = remember(onEvent, component, onRenameConfirmed) {
                            RenameConfirmAction(onEvent, component, onRenameConfirmed, isRenameDialogShowing)
                        },
                        onDismiss = remember { { isRenameDialogShowing.value = false } }
                    )
                }

                // Same pattern as rename: the confirm action is rebuilt only when onEvent,
                // component or onThreadDeleteConfirmed changes.
                if (isDeleteDialogShowing.value) {
                    DeleteThreadDialog(
                        onConfirm = remember(onEvent, component, onThreadDeleteConfirmed) {
                            DeleteConfirmAction(onEvent, component, onThreadDeleteConfirmed, isDeleteDialogShowing)
                        },
                        onDismiss = remember { { isDeleteDialogShowing.value = false } }
                    )
                }
            }
        }
    }
}

/**
 * A function object for a rename confirmation that receives the entered name as p1.
 */
private class ThreadsRenameConfirmed(
    private val onConfirm: (String) -> Unit,
    private val onEvent: (ChatThreadsUiComponent) -> Unit,
    private val onDialogDismissed: () -> Unit,
    private val item: ChatThreadsUiComponent.ChatThreadsUiInfo
) : (String) -> Unit {
    /**
     * The order is fixed: the item is reported first, then the new name goes to onConfirm, then
     * the dialog is dismissed.
     */
    override fun invoke(p1: String) {
        onEvent(item)
        onConfirm(p1)
        onDialogDismissed()
    }
}

/**
 * Same sequence for deletion, except that onConfirm receives the item itself, since no value is
 * typed in.
 */
private class ThreadsDeleteConfirmed(
    private val onConfirm: (ChatThreadsUiComponent) -> Unit,
    private val onEvent: (ChatThreadsUiComponent) -> Unit,
    private val onDialogDismissed: () -> Unit,
    private val item: ChatThreadsUiComponent.ChatThreadsUiInfo
) : () -> Unit {
    override fun invoke() {
        onEvent(item)
        onConfirm(item)
        onDialogDismissed()
    }
}
