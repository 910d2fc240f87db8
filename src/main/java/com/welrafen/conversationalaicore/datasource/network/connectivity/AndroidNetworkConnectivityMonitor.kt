/*
 * Turns Android connectivity callbacks into a cold flow of online/offline booleans. Each
 * collection first emits the current state of the active network. It then registers a callback for
 * networks with internet capability and unregisters it when collection ends. distinctUntilChanged
 * drops repeated values, so collectors see only changes.
 */
package com.welrafen.conversationalaicore.datasource.network.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class AndroidNetworkConnectivityMonitor(
    private val context: Context
) : NetworkConnectivityMonitor {

    private val isOnline: Flow<Boolean> = callbackFlow {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: android.net.Network) {
                trySendBlocking(true)
            }

            override fun onLost(network: android.net.Network) {
                // Losing one network re-checks the active network instead of sending false, since
                // another network may still provide internet.
                trySendBlocking(connectivityManager.isCurrentlyOnline())
            }

            override fun onCapabilitiesChanged(
                network: android.net.Network,
                networkCapabilities: NetworkCapabilities
            ) {
                val hasInternet = networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
                // Reports whether the changed network currently has internet capability.
                trySendBlocking(hasInternet)
            }
        }

        // Gives collectors a value at once, even if no callback ever fires.
        trySendBlocking(connectivityManager.isCurrentlyOnline())

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)

        // Keeps the producer alive until the collector cancels.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged()

    override fun isOnline(): Flow<Boolean> = isOnline

    private fun ConnectivityManager.isCurrentlyOnline(): Boolean {
        // Having no active network, or no capabilities for it, counts as offline.
        val network = activeNetwork ?: return false
        val capabilities = getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
