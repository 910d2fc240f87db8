package com.raltelor.android.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

/**
 * Forwards connectivity changes for networks with internet capability to the given callback, once
 * per network rather than once for the device overall.
 */
class NetworkStateManager(context: Context, networkManagerCallback: NetworkManagerCallback) {

    private val connectivityManager: ConnectivityManager
    private val networkCallback: ConnectivityManager.NetworkCallback
    interface NetworkManagerCallback {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }
    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {

            // Fires for each network that drops, so losing one network while another still has
            // internet also reports a loss.
            override fun onLost(network: Network) {
                super.onLost(network)
                networkManagerCallback.onNetworkLost()
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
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
        } catch (e: Exception) {
            Log.d("NetworkStateManager", "Network Callback not registered: " + e.message);
        }
    }
}
