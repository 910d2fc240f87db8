package com.welrafen.podcasts.ui.player

/**
 * Abstracts the minimize player close action (called from MinimizePlayer) so that each implementer
 * decides how to handle it.
 */
interface IMinimizePlayer {
    /**
     * Called on the host activity when the mini player is closed or expanded.
     */
    fun closeMinimizePlayer()
}
