/*
 * Base URLs for the production and development exchange servers.
 */
package com.welrafen.ads.bidders.medscapeexchange

enum class RaltelorExchangeServerUrl(val env:String) {
    PROD("https://prod.bidserver.example"),
    DEV("https://dev.bidserver.example")
}
