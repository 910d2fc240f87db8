/*
 * A no-argument callback that hides the rename dialog by setting its shared flag to false.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState

internal class CloseRenameDialogAction(
    val showRenameDialog: MutableState<Boolean>
) : () -> Unit  {


    override operator fun invoke()  {
        showRenameDialog.value = false
    }
}
