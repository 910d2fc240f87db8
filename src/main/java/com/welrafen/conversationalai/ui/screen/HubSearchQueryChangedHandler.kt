/*
 * Passes each changed search text straight to the view model, with no filtering or trimming.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class HubSearchQueryChangedHandler(private val viewModel: AiSearchHubScreenViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onSearchQueryChanged(value)
    }
}
