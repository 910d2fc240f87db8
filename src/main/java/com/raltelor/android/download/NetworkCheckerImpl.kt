package com.raltelor.android.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.raltelor.android.util.Util
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkCheckerImpl(private val context: Context) : NetworkChecker {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Runs delayed checks, state updates and the callback on the main thread.
     */
    private val debounceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkJob: Job? = null
    private var previousNetworkState: Boolean? = null
    private val NETWORK_DEBOUNCE_DURATION = 3.toDuration(DurationUnit.SECONDS)

    override fun isOnline(): Boolean = Util.isOnline(context)
    override fun registerNetworkCallback(callback: (Boolean) -> Unit) {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        val newCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                handleNetworkChange(true, callback)
            }

            override fun onLost(network: Network) {
                handleNetworkChange(false, callback)
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, newCallback)
        networkCallback = newCallback
    }

    // If there is network for more than 3 seconds, we consider it as a valid network change
    // If there is no network for more than 3 seconds, we consider it as a lost network change
    // When changing the network, when there is no network for a few seconds, we don't want to trigger the callback
    // This is to avoid the callback being triggered multiple times
    private fun handleNetworkChange(isAvailable: Boolean, callback: (Boolean) -> Unit) {
        // Each event restarts the wait, so only the last event within three seconds is checked.
        networkJob?.cancel()
        networkJob = debounceScope.launch {
            delay(NETWORK_DEBOUNCE_DURATION)
            val isOnline = isOnline()
            // Reports only when the event still matches the live state after the wait and differs
            // from the last report, so a lost-then-regained network reports nothing. The first
            // check always reports because the stored state starts as null.
            if (isAvailable == isOnline && previousNetworkState != isOnline) {
                previousNetworkState = isOnline
                callback(isAvailable)
            }
        }
    }

    override fun unregisterNetworkCallback() {
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }
        networkJob?.cancel()
        networkJob = null
        // Cleared so the first change after registering again is always reported.
        previousNetworkState = null
    }

}
