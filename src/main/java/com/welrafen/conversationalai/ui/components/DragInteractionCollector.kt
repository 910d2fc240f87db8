/*
 * Watches a stream of interactions and, when a drag starts, marks that the user has scrolled by
 * hand and records which reply was the latest at that moment.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class DragInteractionCollector(
    private val userHasManuallyScrolled: MutableState<Boolean>,
    private val latestAnswerReplyToId: State<String?>,
    private val lastManuallyScrolledReplyToId: MutableState<String?>
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        // Only drag starts count; stops, cancels and every other interaction are ignored, so the
        // flag is never cleared here.
        if (interaction is DragInteraction.Start) {
            userHasManuallyScrolled.value = true
            // Track what reply was being viewed when user manually scrolled
            lastManuallyScrolledReplyToId.value = latestAnswerReplyToId.value
        }
    }
}
