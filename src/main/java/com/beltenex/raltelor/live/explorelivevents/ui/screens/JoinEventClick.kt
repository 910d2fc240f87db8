/*
 * Binds one event to a join callback so it can serve as a no-argument click handler.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

class JoinEventClick(
    private val onJoinClick: (LiveEvent) -> Unit,
    private val event: LiveEvent,
) : () -> Unit {
    override fun invoke() {
        onJoinClick(event)
    }
}
