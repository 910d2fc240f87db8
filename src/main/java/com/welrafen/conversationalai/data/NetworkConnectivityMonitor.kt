/*
 * Turns Android network callbacks into a flow of online/offline booleans. Each collection
 * registers its own callback for internet-capable networks, then sends the active network's state,
 * and unregisters when collection stops. Repeated equal values are dropped.
 */
package com.welrafen.conversationalai.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityMonitor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun observe(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Each collection builds a new callback, so this set only holds networks reported to
            // that one collector.
            private val networks = mutableSetOf<Network>()
            override fun onAvailable(network: Network) { networks.add(network); trySend(true) }
            // A lost network sends false only when no other network is still up.
            override fun onLost(network: Network) { networks.remove(network); trySend(networks.isNotEmpty()) }
            override fun onUnavailable() { trySend(false) }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)

        // Emit current state immediately.
        val caps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // A missing active network or missing capabilities counts as offline.
        val isOnline = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        trySend(isOnline)

        // Suspends until the collector cancels, then unregisters so the callback does not outlive
        // the flow.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
