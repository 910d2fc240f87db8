/*
 * Calling enable registers this callback for cellular or Wi-Fi networks, and connectivity status
 * is then refreshed through NetworkUtils on the main looper after a delay. When a network becomes
 * available, a refresh is scheduled for seven seconds later. When a network is lost, any pending
 * refresh is cancelled and a new one is scheduled for one second later. Call disable on the same
 * instance to unregister.
 */
package wbmd.mobile.docscribe.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

class ConnectionStateMonitor(val context: Context) : ConnectivityManager.NetworkCallback() {

    /**
     * Transports added to one request are alternatives, so a network using either cellular or
     * Wi-Fi matches.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    private val handler = Handler(Looper.getMainLooper())
    private val sUpdater = StatusUpdater(context)


    fun enable() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(networkRequest, this)
    }

    fun disable() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(this)
    }

    override fun onAvailable(network: Network) {
        // Pending runs are not removed here, so each network that becomes available queues its own
        // refresh.
        handler.postDelayed(sUpdater, 7000)
    }

    override fun onLost(network: Network) {
        handler.removeCallbacks(sUpdater)
        handler.postDelayed(sUpdater, 1000)
    }

    private class StatusUpdater(val context: Context) : Runnable {

        override fun run() {
            NetworkUtils.updateConnectivityStatus(context)
        }

    }

}
