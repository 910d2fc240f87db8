/*
 * Checks connectivity and registers a callback for online-state changes, removed by unregister.
 */
package com.raltelor.android.download

interface NetworkChecker {
    fun isOnline(): Boolean
    fun registerNetworkCallback(callback: (Boolean) -> Unit)
    fun unregisterNetworkCallback()
}
