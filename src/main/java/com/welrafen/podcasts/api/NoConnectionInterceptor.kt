package com.welrafen.podcasts.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import okhttp3.Interceptor
import okhttp3.Response

/**
 * NoConnectionInterceptor is an OkHttp interceptor that checks for network connectivity and internet
 * availability before allowing the request to proceed.
 * @param context The context of the application.
 */
class NoConnectionInterceptor(private val context: Context?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cheap transport check runs before the socket probe. Both failures are IOException
        // subclasses, so OkHttp reports them to the caller as failed calls.
        if (!isConnectionOn()) throw NoConnectivityException()
        if (!isInternetAvailable()) throw NoInternetException()

        return chain.proceed(chain.request())
    }

    /**
     * Checks if there is an active network connection.
     *
     * @return A boolean indicating whether there is an active network connection.
     */
    private fun isConnectionOn(): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        // Only Wi-Fi and cellular transports count; any other active transport is treated as no
        // connection.
        return capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                )
    }

    /**
     * Checks if internet is available by attempting to connect to a known host.
     *
     * @return A boolean indicating whether internet is available.
     */
    private fun isInternetAvailable(): Boolean {
        try {
            // The probe opens a TCP connection to a fixed host on every request, blocking the
            // calling thread for up to 1500 ms.
            val address = InetSocketAddress("8.8.8.8", 53)
            // use closes the socket whether the connect succeeds or throws.
            Socket().use { socket ->
                socket.connect(address, 1500)
            }
            return true
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * Custom exception thrown when there is no network connectivity.
     */
    class NoConnectivityException : IOException() {
        override val message: String
            get() = "No network available, please check your WiFi or Data connection"
    }

    /**
     * Custom exception thrown when internet is not available.
     */
    class NoInternetException : IOException() {
        override val message: String
            get() = "No internet available, please check your connected WIFi or Data"
    }
}
