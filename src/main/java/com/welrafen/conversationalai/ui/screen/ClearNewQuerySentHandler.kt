/*
 * Resets the shared isNewQuerySent flag to false, undoing what the submit handlers set.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.runtime.MutableState

internal class ClearNewQuerySentHandler(
    private val isNewQuerySent: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isNewQuerySent.value = false
    }
}
