package com.welrafen.ads.bidders.medscapeexchange

/**
 * Which exchange server the bidder calls. [baseUrl], when set, replaces the environment's URL
 * (a local exchange in tests and development runs).
 */
class RaltelorExchangeSettings(
    var serviceEnvironment: RaltelorExchangeServerUrl = RaltelorExchangeServerUrl.PROD,
    var baseUrl: String? = null
) {
    val prod: RaltelorExchangeSettings
        get() = RaltelorExchangeSettings(RaltelorExchangeServerUrl.PROD, baseUrl)

    val debug: RaltelorExchangeSettings
        get() = RaltelorExchangeSettings(RaltelorExchangeServerUrl.DEV, baseUrl)
}
