package com.beltenex.networkgate.api

import com.google.gson.annotations.SerializedName

/**
 * API response model containing the NetworkGate data.
 */
internal data class NetworkGateResponse(
    @SerializedName("networkGate")
    val networkGateModel: NetworkGateModel,
    @Transient
    var contentId: String? = null
) {
    /**
     * Converts all tags to lowercase for case-insensitive matching.
     * The transient contentId is kept as is.
     */
    fun toLowercase(): NetworkGateResponse {
        // copy keeps contentId, which is Transient and so never read from or written to JSON.
        return copy(
            networkGateModel = networkGateModel.toLowercase()
        )
    }
}
