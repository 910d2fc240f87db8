/*
 * Copies one fixed string to the Compose clipboard, then closes a popup by writing false to its
 * shared MutableState flag, which recomposes whatever reads it.
 */
package com.welrafen.conversationalai.ui.screen.bubble

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class MessageContentCopyAction(
    private val clipboardManager: ClipboardManager,
    private val text: String,
    private val popUpControl: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(text))
        // Cleared only after setText returns, so the popup stays open if copying throws.
        popUpControl.value = false
    }
}
