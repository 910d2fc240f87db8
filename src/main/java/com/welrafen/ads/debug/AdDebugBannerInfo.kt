/*
 * Holds an optional size string for a banner ad's debug data.
 */
package com.welrafen.ads.debug

data class AdDebugBannerInfo(
    val size: String?
)
