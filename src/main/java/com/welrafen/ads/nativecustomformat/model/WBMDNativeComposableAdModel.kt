/*
 * Names the title key and the JSON UI key of a composable native ad.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDNativeComposableAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    Title("Title"),
    JsonUI("JSON_UI")
}
