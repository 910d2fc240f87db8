/*
 * Tracks the device's connection state through ConnectivityManager. One path gives a yes/no online
 * answer, and another maps the active network to a ConnectivityType int, caches it in
 * activeNetworkState and broadcasts it when it changes. A third path checks real reachability by
 * running a ping.
 */
package wbmd.mobile.docscribe.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.util.Log
import androidx.annotation.IntDef
import java.io.IOException
import org.koin.java.KoinJavaComponent.inject

object NetworkUtils {

    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2
    const val TYPE_NOT_CONNECTED = 0
    private const val NETWORK_TYPE_WIFI = "wifi"
    private const val NETWORK_TYPE_CELLULAR = "cellular"
    private const val NETWORK_TYPE_2G = "2g"
    private const val NETWORK_TYPE_3G = "3g"
    private const val NETWORK_TYPE_4G = "4g"
    private const val NETWORK_TYPE_5G = "5g"
    const val ACTION_NETWORK_UPDATED = "network-updated"
    /**
     * Starts as TYPE_NOT_CONNECTED, so a first update that finds no connection sends no broadcast.
     */
    @ConnectivityType
    var activeNetworkState: Int = TYPE_NOT_CONNECTED
        private set

    private fun sendUpdatedNetworkState(
        context: Context?,
        @ConnectivityType networkState: Int
    ) {
        val intent = Intent(ACTION_NETWORK_UPDATED)
        // The extra key is the same string as the action, so receivers read the int under
        // ACTION_NETWORK_UPDATED.
        intent.putExtra(ACTION_NETWORK_UPDATED, networkState)
        // With a null context nothing is sent, but activeNetworkState has already been updated by
        // the caller.
        context?.sendBroadcast(intent)
    }

    /**
     * Uses the Context registered in Koin.
     */
    fun isOnline(): Boolean {
        val context: Context = inject<Context>(Context::class.java).value
        return isOnline(context)
    }

    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // A network that has neither Wi-Fi nor cellular transport, such as ethernet, counts as
        // offline here.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Defaults to 0 when the setting is absent, so a missing value reads as not in airplane mode.
     */
    fun isAirplaneMode(context: Context): Boolean = Settings.Global.getInt(
        context.contentResolver,
        Settings.Global.AIRPLANE_MODE_ON, 0
    ) == 1

    fun updateConnectivityStatus(context: Context?) {
        val networkIntType: Int = getNetworkIntType(context)
        // Only a change of category triggers a broadcast; for example, moving between two Wi-Fi
        // networks keeps TYPE_WIFI and sends nothing.
        if (networkIntType == activeNetworkState) {
            return
        }
        activeNetworkState = networkIntType
        sendUpdatedNetworkState(context, activeNetworkState)
    }

    fun isConnectedToInternet(): Boolean = try {
        // Blocks the calling thread until the ping process exits; exit code 0 means a reply
        // arrived.
        val p = Runtime.getRuntime().exec("ping -c 1 google.com")
        val returnVal = p.waitFor()
        returnVal == 0
    } catch (e: IOException) {
        Log.d("Docscribe", "isConnectedToInternet: $e")
        false
    } catch (e: InterruptedException) {
        Log.d("Docscribe", "isConnectedToInternet: $e")
        false
    }

    private fun getNetworkIntType(context: Context?): @ConnectivityType Int = when (getNetworkType(context)) {
        NETWORK_TYPE_WIFI -> TYPE_WIFI
        // Null or any unlisted string falls through to TYPE_NOT_CONNECTED.
        NETWORK_TYPE_2G, NETWORK_TYPE_3G, NETWORK_TYPE_4G, NETWORK_TYPE_5G, NETWORK_TYPE_CELLULAR -> TYPE_MOBILE
        else -> TYPE_NOT_CONNECTED
    }

    private fun getNetworkType(context: Context?): String? {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = connectivityManager?.activeNetwork ?: return null
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return null
        return when {
            // Wi-Fi is checked first, so a network with both transports is reported as Wi-Fi.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_TYPE_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_TYPE_CELLULAR
            else -> null
        }
    }

    @IntDef(
        value = [
            TYPE_NOT_CONNECTED,
            TYPE_WIFI,
            TYPE_MOBILE
        ]
    )
    /**
     * SOURCE retention means this only guides lint checks on the three allowed values and is not
     * kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.TYPE
    )
    annotation class ConnectivityType
}
