/*
 * Handles a survey card tap. It hides the keyboard and clears focus, then passes only the uri on;
 * there is no view model call or position.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.ui.utils.KeyboardController

private class SurveyCardTapHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit
) : (String) -> Unit {
    override fun invoke(uri: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        hubScreenClickEvents(HubScreenClickEvents.OnSurveyCardTapped(uri))
    }
}
