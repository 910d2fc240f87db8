/*
 * Adds fetching category prompts to a state manager for HomeScreenState.
 */
package com.welrafen.conversationalaicore.home

import com.welrafen.conversationalaicore.datasource.StateManager

interface HomeScreenStateManager: StateManager<HomeScreenState> {
    fun fetchCategoryPrompts()
}
