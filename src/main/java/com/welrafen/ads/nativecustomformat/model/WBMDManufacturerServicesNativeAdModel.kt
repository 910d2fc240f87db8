/*
 * Holds the asset keys of a manufacturer services native ad as string values.
 */
package com.welrafen.ads.nativecustomformat.model

enum class WBMDManufacturerServicesNativeAdModel(override val value: String) : WBMDCustomNativeAdModelEnumSupport {
    Title("Title"),
    /**
     * Label reads the "AdLabel" key, not "Label".
     */
    Label("AdLabel"),
    Body("Body"),
    Subtitle("subtitle"),
    AppClick("AppClick"),
    ClickThroughUrl("ClickthroughURL")
}
