/*
 * Carries the on/off flag, cookie string, environment and timeout, and builds the host URL from
 * the environment's prefix.
 */
package com.beltenex.networkgate.api

/**
 * Internal configuration for NetworkGate API calls.
 */
data class NetworkGateConfig(
    val isEnabled: Boolean,
    val cookiesString: String,
    val environment: ServiceEnvironment = ServiceEnvironment.PRODUCTION,
    val timeoutMs: Long = 500
) {
    val baseUrl: String
        get() = "https://www${environment.urlPrefix}.raltelor.com/"
}
