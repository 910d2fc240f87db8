/*
 * Puts the composition's software keyboard controller and focus manager into one object whose hide
 * call closes the keyboard and clears focus; rememberKeyboardController builds it from the current
 * composition locals.
 */
package com.welrafen.conversationalai.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Hides the soft keyboard and drops the focus of the field that opened it. */
class KeyboardController(
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) {
    fun hide() {
        // The controller may be null, and then only focus is cleared.
        softwareKeyboardController?.hide()
        focusManager.clearFocus()
    }
}

@Composable
fun rememberKeyboardController(): KeyboardController {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Keyed on both locals, so callers keep the same instance until either of them changes.
    return remember(softwareKeyboardController, focusManager) {
        KeyboardController(softwareKeyboardController, focusManager)
    }
}
