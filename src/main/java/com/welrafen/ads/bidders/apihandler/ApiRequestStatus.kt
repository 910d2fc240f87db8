/*
 * Request state: loading, success with a value, or failure with a message and an optional code.
 */
package com.welrafen.ads.bidders.apihandler

sealed class ApiRequestStatus<out T> {
    class Loading<T> : ApiRequestStatus<T>()
    data class Success<T>(val value: T) : ApiRequestStatus<T>()
    data class Failure<T>(val errorMessage: String, val code: Int? = null) : ApiRequestStatus<T>()
}
