package com.welrafen.ads.nativecustomformat.model

/** An asset key of a native custom format. */
interface WBMDCustomNativeAdModelEnumSupport {
    val value: String
}
