/*
 * A no-argument callback that opens a row's overflow menu by setting its shared flag to true.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState

internal class OpenMenuAction(
    val showMenu: MutableState<Boolean>

) : () -> Unit  {


    override operator fun invoke()  {
        showMenu.value = true
    }
}
