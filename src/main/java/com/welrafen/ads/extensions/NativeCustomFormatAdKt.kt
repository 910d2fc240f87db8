/*
 * Typed readers for a NativeCustomFormatAd's text assets, keyed by the enum's value. Missing
 * assets fall back to an empty string, the given default, or false.
 */
package com.welrafen.ads.extensions

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.ads.nativecustomformat.model.WBMDCustomNativeAdModelEnumSupport

fun NativeCustomFormatAd.string(key: WBMDCustomNativeAdModelEnumSupport): String {
    return getText(key.value)?.toString() ?: ""
}

fun NativeCustomFormatAd.int(key: WBMDCustomNativeAdModelEnumSupport, default: Int): Int {
    // Missing or non-numeric text, including the empty fallback, throws NumberFormatException and
    // so returns the default.
    return try {
        (getText(key.value)?.toString() ?: "").toInt()
    } catch (e: NumberFormatException) {
        default
    }
}

fun NativeCustomFormatAd.toNativeCustomFormatAdType(): NativeCustomFormatAdType? {
    return customFormatId?.let { id ->
        NativeCustomFormatAdType.findSupportedAdType(id)
    }
}

fun NativeCustomFormatAd.boolean(key: WBMDCustomNativeAdModelEnumSupport): Boolean {
    return getText(key.value)?.toString()?.parseBoolean() ?: false
}
