package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * Defines a contract to show live event registration information, Should be implemented by the
 * hosting application.
 */
interface RegistrationInfoObserver {
    /**
     * Observes the live event registration information.
     */
    fun observerRegistrationInfo()
}
