/*
 * Holds campaign tags parsed by Gson. Several properties are read from JSON keys that differ from
 * their Kotlin names, and a lowercased copy can be made for case-insensitive matching.
 */
package com.beltenex.networkgate.api

import com.google.gson.annotations.SerializedName

data class NetworkGateModel(
    val bundleId: String? = null,
    val expandedBrandId: String? = null,
    @SerializedName("sfDeliverableID")
    val deliverableID: String? = null,
    @SerializedName("sfDeliverableName")
    val deliverableName: String? = null,
    @SerializedName("a")
    val actId: String? = null
) {
    /**
     * Converts all string values to lowercase for case-insensitive matching.
     */
    fun toLowercase(): NetworkGateModel {
        // Null fields stay null and only non-null strings are lowercased. A new instance is
        // returned, so this one is left unchanged.
        return NetworkGateModel(
            bundleId = bundleId?.lowercase(),
            expandedBrandId = expandedBrandId?.lowercase(),
            deliverableID = deliverableID?.lowercase(),
            deliverableName = deliverableName?.lowercase(),
            actId = actId?.lowercase()
        )
    }
}
