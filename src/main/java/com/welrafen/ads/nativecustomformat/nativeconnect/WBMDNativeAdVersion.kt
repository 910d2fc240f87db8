/*
 * Maps a version string to its enum entry, ignoring case and surrounding whitespace; any string
 * that matches no entry yields LEGACY.
 */
package com.welrafen.ads.nativecustomformat.nativeconnect

enum class WBMDNativeAdVersion(val value: String) {
    LEGACY("Legacy"),
    V2025("2025");

    companion object {
        fun fromString(value: String) = WBMDNativeAdVersion.entries.firstOrNull { it.value.lowercase() == value.trim().lowercase() }
            ?: LEGACY
    }
}
