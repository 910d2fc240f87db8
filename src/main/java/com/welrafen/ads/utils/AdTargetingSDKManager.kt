package com.welrafen.ads.utils

/**
 * The consent switch for ad targeting: while it is off, no ad is requested.
 */
object AdTargetingSDKManager {
    @Volatile
    private var adTargetingEnabled = true

    @JvmStatic
    fun isAdTargetingEnabled(): Boolean = adTargetingEnabled

    @JvmStatic
    fun setAdTargetingEnabled(enabled: Boolean) {
        adTargetingEnabled = enabled
    }
}
