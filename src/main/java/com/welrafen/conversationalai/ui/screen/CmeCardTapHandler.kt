/*
 * Handles a tap on a CME feed card by hiding the keyboard, clearing focus, logging the click with
 * the view model and then passing a tapped event to the screen callback.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.ui.utils.KeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class CmeCardTapHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val viewModel: AiSearchHubScreenViewModel,
    private val index: Int,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit
) : (String, String) -> Unit {
    override fun invoke(contentId: String, uri: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        // The position is one-based, so index 0 is reported as 1.
        viewModel.onCmeCardClicked(index + 1, uri)
        hubScreenClickEvents(HubScreenClickEvents.OnCmeCardTapped(contentId, uri))
    }
}
