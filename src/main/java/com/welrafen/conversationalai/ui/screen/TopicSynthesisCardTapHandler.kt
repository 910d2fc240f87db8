/*
 * Handles a topic synthesis card tap. It dismisses the keyboard and focus, logs the click with the
 * view model by one-based position, and sends only the content id to the screen callback.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.ui.utils.KeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class TopicSynthesisCardTapHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val viewModel: AiSearchHubScreenViewModel,
    private val index: Int,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit
) : (String) -> Unit {
    override fun invoke(contentId: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        // Index 0 is reported as position 1.
        viewModel.onTopicSynthesisCardClicked(index + 1)
        hubScreenClickEvents(HubScreenClickEvents.OnTopicSynthesisCardTapped(contentId))
    }
}
