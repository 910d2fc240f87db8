package com.welrafen.conversationalaicore.datasource.network.plugins

/**
 * Configuration of the request handler plugin
 */
internal class RequestHandlerPluginConfig {
    var token: String = ""

    var xCorrelationId: String = ""

    // host of chat backend
    var hostName: String = ""

    /**
     * By default this does nothing, so refreshed tokens are dropped unless it is set.
     */
    var onJwtTokenRefreshed: (String) -> Unit = {}
}
