package com.welrafen.onetrust.model

/** The consent SDK's domain (CDN host and app id), language, and an optional country override. */
data class ClientInfo(
    val domainUrl: String,
    val domainID: String,
    val languageCode: String,
    val countryCode: String? = null
)
