/*
 * Handles a tap on an editorial feed card. It dismisses the keyboard and focus, records the
 * one-based position with the view model, and sends the content id and uri to the screen callback.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.ui.utils.KeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class EditorialCardTapHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val viewModel: AiSearchHubScreenViewModel,
    private val index: Int,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit
) : (String, String) -> Unit {
    override fun invoke(contentId: String, uri: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        // Only the position goes to the view model here; the uri is used just in the event below.
        viewModel.onEditorialCardClicked(index + 1)
        hubScreenClickEvents(HubScreenClickEvents.OnEditorialCardTapped(contentId, uri))
    }
}
