package com.raltelor.android.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

/**
 * Forwards connectivity changes for networks with internet capability to the given callback: each
 * network that becomes available, and a loss only once no such network is left.
 */
class NetworkStateManager(context: Context, networkManagerCallback: NetworkManagerCallback) {

    private val connectivityManager: ConnectivityManager
    private val networkCallback: ConnectivityManager.NetworkCallback
    private val activeNetworks = mutableSetOf<Network>()
    interface NetworkManagerCallback {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }
    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {

            // Fires for each network that drops; a loss is reported only when no other network is
            // still connected.
            override fun onLost(network: Network) {
                super.onLost(network)
                val noneLeft = synchronized(activeNetworks) {
                    activeNetworks.remove(network)
                    activeNetworks.isEmpty()
                }
                if (noneLeft) networkManagerCallback.onNetworkLost()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                synchronized(activeNetworks) { activeNetworks.add(network) }
                networkManagerCallback.onNetworkAvailable()
            }
        }
    }

    fun startMonitoring() {
        try {
            val builder = NetworkRequest.Builder()
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        } catch (e: Exception) {
            Log.d("NetworkStateManager", "Error starting network monitoring: " + e.message);
        }
    }

    fun stopMonitoring() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            synchronized(activeNetworks) { activeNetworks.clear() }
        } catch (e: Exception) {
            Log.d("NetworkStateManager", "Network Callback not registered: " + e.message);
        }
    }
}
