/*
 * Holds the home screen's loading flag and the category prompts it shows.
 */
package com.welrafen.conversationalaicore.home

import com.welrafen.conversationalaicore.models.CategoryPrompts

data class HomeScreenState(
    val isLoading: Boolean,
    val categoryPrompts: List<CategoryPrompts>
) {
    companion object {
        /**
         * As a getter, this returns a new non-loading state with an empty list on each read.
         */
        val initialState: HomeScreenState
            get() = HomeScreenState(
                isLoading = false,
                categoryPrompts = emptyList()
            )
    }
}
