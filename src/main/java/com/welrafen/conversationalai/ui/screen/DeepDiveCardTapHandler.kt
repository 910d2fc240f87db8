/*
 * Handles a tap on a deep-dive feed card. It hides the keyboard and clears focus, then the view
 * model records the click, and then the screen callback gets an event with the content id, uri and
 * title.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.ui.utils.KeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class DeepDiveCardTapHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val viewModel: AiSearchHubScreenViewModel,
    private val index: Int,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit
) : (String, String, String) -> Unit {
    override fun invoke(contentId: String, uri: String, title: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        // Reports index + 1, so index 2 becomes position 3.
        viewModel.onDeepDiveCardClicked(index + 1, uri)
        hubScreenClickEvents(HubScreenClickEvents.OnDeepDiveCardTapped(contentId, uri, title))
    }
}
