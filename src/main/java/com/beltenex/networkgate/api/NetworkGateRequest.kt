package com.beltenex.networkgate.api

/**
 * Request parameters for fetching NetworkGate campaign data.
 */
data class NetworkGateRequest(
    val scode: String,
    val contentId: String,
    val contentType: String,
    val cmsType: String,
    val url: String
)
