package com.welrafen.ads.utils

import android.net.Uri

object AppSourceMarkerUtils {

    const val APP_SOURCE_MARKER_KEY = "AppSourceMarker"

    fun buildAppSourceMarkerUrl(baseUrl: String?, appSuffix: String?): String? {
        // Null or empty input returns baseUrl unchanged, including null.
        if (baseUrl.isNullOrEmpty() || appSuffix.isNullOrEmpty()) return baseUrl

        return try {
            val uri = Uri.parse(baseUrl)
            val currentSrcValue = uri.getQueryParameter("src")

            // With no src the value becomes "flex" plus the suffix; src=abc with suffix _x becomes
            // abc_x. If src already ends with the suffix, the original URL is returned, so
            // repeated calls do not stack the suffix.
            val newSrcValue = if (currentSrcValue == null) {
                "flex$appSuffix"
            } else {
                if (currentSrcValue.endsWith(appSuffix)) {
                    return baseUrl
                } else {
                    "$currentSrcValue$appSuffix"
                }
            }

            // Build a new URI, replacing only the src parameter
            val uriBuilder = uri.buildUpon()
                .clearQuery() // Temporarily clear query params

            // Re-add all existing query params but with the updated src
            val existingParams = uri.queryParameterNames
            // Every other parameter is re-added with all of its values. src is appended last, so
            // its position in the query changes.
            for (paramName in existingParams) {
                if (paramName != "src") {
                    val values = uri.getQueryParameters(paramName)
                    for (value in values) {
                        uriBuilder.appendQueryParameter(paramName, value)
                    }
                }
            }

            // Add back the modified src parameter
            uriBuilder.appendQueryParameter("src", newSrcValue)

            uriBuilder.build().toString()
        } catch (e: Exception) {
            // Return the original URL if there's a parsing error
            baseUrl
        }
    }
}
