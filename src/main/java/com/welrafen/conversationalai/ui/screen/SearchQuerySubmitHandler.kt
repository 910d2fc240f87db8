/*
 * Submits a query from a feed card. It hides the keyboard, clears focus, and asks the screen to
 * open chat with the query and the card's one-based position as the source.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.ui.focus.FocusManager
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.utils.KeyboardController

private class SearchQuerySubmitHandler(
    private val keyboardController: KeyboardController,
    private val focusManager: FocusManager,
    private val hubScreenClickEvents: (HubScreenClickEvents) -> Unit,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(query: String) {
        keyboardController.hide()
        focusManager.clearFocus()
        hubScreenClickEvents(HubScreenClickEvents.OpenChatScreen(QuerySource.AiHubPDQFeedCardQuery(query, index + 1)))
    }
}
