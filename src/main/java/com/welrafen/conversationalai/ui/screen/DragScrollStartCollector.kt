/*
 * Collects a list's interactions and tells the view model that the user started dragging the feed,
 * using shared state as a flag that stays set.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import kotlinx.coroutines.flow.FlowCollector

private class DragScrollStartCollector(
    private val viewModel: AiSearchHubScreenViewModel,
    private val scrollStartFired: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Only a drag start counts, and only while the flag is still false. Later drags are
        // ignored after the first one.
        if (value is DragInteraction.Start && !scrollStartFired.value) {
            viewModel.onFeedScrollStart()
            scrollStartFired.value = true
        }
    }
}
