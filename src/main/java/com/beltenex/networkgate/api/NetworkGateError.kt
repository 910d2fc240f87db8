/*
 * Defines the failure kinds passed to callbacks and interactors, each an Exception with a fixed
 * message.
 */
package com.beltenex.networkgate.api

sealed class NetworkGateError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    class InvalidURL : NetworkGateError("Invalid URL")
    class RequestTimeout : NetworkGateError("Request timeout")
    class FeatureDisabledByConfiguration(): NetworkGateError("Feature disabled by configuration")
    /**
     * If the cause or its message is null, the message reads "API error: null".
     */
    class APIError(cause: Throwable?) : NetworkGateError("API error: ${cause?.message}", cause)
    class Unknown(cause: Throwable?) : NetworkGateError("Unknown error: ${cause?.message}", cause)
}
