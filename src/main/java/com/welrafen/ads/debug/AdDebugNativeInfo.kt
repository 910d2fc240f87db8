package com.welrafen.ads.debug

/** What the debugger records of a loaded native custom format ad. */
data class AdDebugNativeInfo(
    val formatID: String? = null,
    val hasVideo: Boolean = false,
    val jsonUI: String? = null
)
