/*
 * Forwards every query change from the search bar to the view model unchanged.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel

private class SearchBarQueryChangedHandler(private val viewModel: AiSearchHubScreenViewModel) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.onSearchQueryChanged(query)
}
