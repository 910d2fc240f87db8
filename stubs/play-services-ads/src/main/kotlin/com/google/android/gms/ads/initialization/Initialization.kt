// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads.initialization

class AdapterStatus(val initializationState: State, val description: String, val latency: Int) {
    enum class State { NOT_READY, READY }
}

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
