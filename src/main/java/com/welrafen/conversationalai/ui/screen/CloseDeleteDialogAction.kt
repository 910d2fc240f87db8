/*
 * A no-argument callback that hides the delete dialog by setting its shared flag to false.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState

internal class CloseDeleteDialogAction(
    val showDeleteDialog: MutableState<Boolean>
) : () -> Unit  {


    override operator fun invoke()  {
        showDeleteDialog.value = false
    }
}
