package com.welrafen.ads.model

import com.welrafen.ads.debug.AdDebugInfoApp
import java.util.UUID

/**
 * One ad slot's state: its load status, the loaded ad (if any) and its debug info.
 */
data class AdContainer(
    var adStatus: AdStatus = AdStatus.needsLoading,
    var ad: WBMDAd? = null,
    var debugInfo: AdDebugInfoApp? = null,
    val id: String = UUID.randomUUID().toString()
) {
    var status: AdStatus
        get() = adStatus
        set(value) { adStatus = value }
}

/** The form the Compose slot uses: `AdContainer(status = ...)`. */
fun AdContainer(status: AdStatus): AdContainer = AdContainer(adStatus = status)
