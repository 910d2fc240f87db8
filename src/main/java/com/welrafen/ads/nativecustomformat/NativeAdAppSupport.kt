package com.welrafen.ads.nativecustomformat

/** What the host app gives native ads. */
interface NativeAdAppSupport {
    fun getExtraObject(): String?
}
