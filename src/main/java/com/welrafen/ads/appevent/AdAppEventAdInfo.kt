/*
 * Holds the six optional text fields of an ad info event payload and can build them from a JSON
 * object whose keys match the property names.
 */
package com.welrafen.ads.appevent

import org.json.JSONObject

/**
 * Model class for event payload for the app event: [AdAppEvent.AdInfo].
 *
 * */
data class AdAppEventAdInfo(
    val eaid: String?,
    val ecid: String?,
    val eadv: String?,
    val ebuy: String?,
    val bannerLabel: String?,
    val labelColor: String?
) {
    /**
     * Reads each property from the key of the same name; a missing key gives an empty string
     * instead of null.
     */
    constructor(fromJson: JSONObject) : this(
        fromJson.optString("eaid"),
        fromJson.optString("ecid"),
        fromJson.optString("eadv"),
        fromJson.optString("ebuy"),
        fromJson.optString("bannerLabel"),
        fromJson.optString("labelColor")
    )
}
