package com.welrafen.onetrust.model

/** The consent SDK's answer to startSDK. */
data class OneTrustResponse(
    val responseType: String?,
    val responseCode: Int,
    val responseMessage: String?,
    val responseData: String?
)
