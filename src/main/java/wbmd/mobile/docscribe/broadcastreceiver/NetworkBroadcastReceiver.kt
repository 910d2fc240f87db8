package wbmd.mobile.docscribe.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import wbmd.mobile.docscribe.network.NetworkUtils

/**
 * Receives the "network-updated" broadcast that NetworkUtils sends and hands the connectivity
 * type it carries to [listener].
 */
class NetworkBroadcastReceiver(private val listener: (Int) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != NetworkUtils.ACTION_NETWORK_UPDATED) return
        listener(intent.getIntExtra(NetworkUtils.ACTION_NETWORK_UPDATED, NetworkUtils.activeNetworkState))
    }
}
