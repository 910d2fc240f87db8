/*
 * Tracks one active NetworkGateInteractor in a volatile field, so each new registration replaces
 * the previous one.
 */
package com.beltenex.networkgate.api

object NetworkGateCampaignRegistry {

    @Volatile
    private var activeScreen: NetworkGateInteractor? = null

    fun register(screen: NetworkGateInteractor) {
        activeScreen = screen
    }

    fun unregister(screen: NetworkGateInteractor) {
        // The identity check stops an older screen from clearing a newer registration.
        if (activeScreen === screen) activeScreen = null
    }

    val active: NetworkGateInteractor? get() = activeScreen

    fun hasActive(): Boolean = activeScreen != null
}
