/*
 * Supplies preview content that renders EditingActionDialog with the SAVE menu action and a
 * callback that does nothing.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.ui.scribe.summary.SummaryMenuAction

internal object EditingActionsDialog {
    val editingActionDialogPreview: @Composable () -> Unit =
        {
            val action = SummaryMenuAction.SAVE
            EditingActionDialog(action) { }
        }
}
