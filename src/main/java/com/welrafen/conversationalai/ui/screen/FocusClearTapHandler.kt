/*
 * A pointer input handler that watches for taps in its scope and clears focus on each one.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class FocusClearTapHandler(private val focusManager: FocusManager) : PointerInputEventHandler {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = { focusManager.clearFocus() }
        )
    }
}
