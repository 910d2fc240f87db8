/*
 * Names the rows of an ad's debug description, each constant's rawValue being the label text shown
 * for that row.
 */
package com.welrafen.ads.debug

/** The labels of the ad debug description. */
enum class AdDebugLoaderInfoKey(val rawValue: String) {
    AD_TYPE("Ad Type"),
    AD_UNIT("Ad Unit"),
    APP_EVENTS("App Events"),
    CLICKS("Clicks"),
    CUSTOM_NATIVE_IDS("Custom Native IDs"),
    ERROR("Error"),
    HEADER_BIDDING_TIME_TAKEN("Header Bidding Time Taken"),
    IMPRESSIONS("Impressions"),
    PARAMETERS("Parameters"),
    PPID("PPID"),
    RENDERED_HEIGHT("Rendered Height"),
    REQUESTED_AD_SIZES("Requested Ad Sizes"),
    REQUESTED_FROM("Requested From"),
    TIME_TAKEN("Time Taken"),
    UUID("UUID")
}
