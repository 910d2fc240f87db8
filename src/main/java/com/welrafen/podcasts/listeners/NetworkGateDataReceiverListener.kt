/*
 * Receives network gate data as a nullable map keyed by strings.
 */
package com.welrafen.podcasts.listeners

import java.util.HashMap

interface NetworkGateDataReceiverListener {
    fun onNetworkGateDataReceived(omnitureContentData: HashMap<String, Any>?)
}
