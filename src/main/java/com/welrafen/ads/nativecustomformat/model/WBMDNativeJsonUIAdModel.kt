/*
 * Holds the one JSON UI key of a JSON UI native ad.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDNativeJsonUIAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    JsonUI("JSON_UI")
}
