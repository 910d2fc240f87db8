/*
 * Serializable analytics payload: absent keys decode to empty strings for mmodule and mlink, and
 * to null for the rest.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsData(
        val mmodule: String = "",
        val mlink: String = "",
        val exitURL: String? = null,
        val linkText: String? = null,
        val extras: Map<String, String>? = null,
        val trackingUrls: List<String>? = null // Additional impression tracking URLs
)
