package com.welrafen.ads.appevent

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Model class with configuration for launching the full screen ad for the app event: [AdAppEvent.OpenFullScreenAd].
 *
 * Can be parcelable.
 *
 *
 * */
@Parcelize
data class AdAppEventFullScreenAdModel(
    val urlString: String?,
    val shouldLoadImmediately: Boolean,
    val isNavigationBarHidden: Boolean,
    val isToolbarHidden: Boolean,
    /*
    * Hex color for the navigation bar
    * */
    val navigationBarHexColor: String?,
    val navigationBarTitle: String?,
    val closeButtonText: String?
) : Parcelable {
    companion object {
        /**
         * Shared name for storing and reading this Parcelable; both sides must use the same
         * string.
         */
        const val parcelableName = "AdAppEventFullScreenAdModel"
    }

    /**
     * JSON keys differ from property names (url, immediate, navigationBarColor). Missing strings
     * become empty, and missing booleans become false.
     */
    constructor(fromJson: JSONObject) : this(
        fromJson.optString("url"),
        fromJson.optBoolean("immediate", false),
        fromJson.optBoolean("navigationBarHidden", false),
        fromJson.optBoolean("toolbarHidden", false),
        fromJson.optString("navigationBarColor"),
        fromJson.optString("navigationBarTitle"),
        fromJson.optString("closeButtonText")
    )
}
