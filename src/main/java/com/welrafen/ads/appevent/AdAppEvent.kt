package com.welrafen.ads.appevent

/**
 * Enum representing the different ad app events.
 *
 * Provides the ad event string to be passed to components.
 * */
enum class AdAppEvent(val value: String) {
    /**
     * Each value is the exact event name string, and its casing can differ from the entry name, as
     * in openFullscreenAd.
     */
    AdInfo("adInfo"),
    OpenFullScreenAd("openFullscreenAd"),
    ShowLegacyManLayer("showLegacyManLayer")
}
