/*
 * Tracks internet-capable networks through a ConnectivityManager callback and reports changes to a
 * listener. startMonitoring registers the callback. Its onAvailable adds each network to a locked
 * set and notifies the listener. Its onLost removes the network and signals loss only once the set
 * is empty. stopMonitoring unregisters the callback and clears the set. Both calls log failures
 * instead of throwing them.
 */
package com.welrafen.uicomponents.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

class NetworkStateManager(
    context: Context,
    networkManagerCallback: NetworkManagerCallback
) {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    fun startMonitoring() {
        try {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback)
        } catch (e: Exception) {
            Log.d("NetworkStateManager", "Error starting network monitoring: " + e.message)
        }
    }

    fun stopMonitoring() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            synchronized(activeNetworks) { activeNetworks.clear() }
        }catch (e: Exception) {
            Log.d("NetworkStateManager", "Network Callback not registered: " + e.message)
        }
    }

    private val activeNetworks = mutableSetOf<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            synchronized(activeNetworks) { activeNetworks.add(network) }
            // Fires for every network that becomes available, even when another network is already
            // active.
            networkManagerCallback.onNetworkAvailable()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Removal and the emptiness check share one lock, so a concurrent onAvailable cannot
            // slip between them; with two active networks, losing one leaves one and reports
            // nothing.
            val noneLeft = synchronized(activeNetworks) {
                activeNetworks.remove(network)
                activeNetworks.isEmpty()
            }
            if (noneLeft) networkManagerCallback.onNetworkLost()
        }
    }

    interface NetworkManagerCallback {
        fun onNetworkLost()
        fun onNetworkAvailable()
    }
}
