/*
 * Increments the view model's saved-state version, so 3 becomes 4, to signal a change.
 */
package com.raltelor.android.homescreen.viewmodel

class SavedStateVersionBump(
    private val viewModel: HomeFeedViewModel
) {
    operator fun invoke() {
        viewModel._savedStateVersion.value = viewModel._savedStateVersion.value + 1
    }
}
