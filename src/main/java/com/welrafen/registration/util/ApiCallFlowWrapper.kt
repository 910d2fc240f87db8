package com.welrafen.registration.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.channels.awaitClose

import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus

/**
 * A utility class to wrap callback-based API calls into a Flow.
 */
object ApiCallFlowWrapper {

    /**
     * Converts a callback-based API call into a Flow running on the IO dispatcher.
     * The flow closes once a response with a status other than LOADING arrives.
     *
     * @param T The type of the data returned by the API call.
     * @param apiCall The API call function that accepts a callback to handle the ApiResponse.
     * @return A Flow emitting ApiResponse<T> objects.
     */
    fun <T> asFlow(apiCall: (callback: (ApiResponse<T>) -> Unit) -> Unit): Flow<ApiResponse<T>> = callbackFlow {
        try {
            apiCall { apiResponse ->
                trySend(apiResponse)
                // Any status other than LOADING is final, so the channel closes right after
                // sending it; later callbacks fail quietly in trySend.
                if (apiResponse.status != ApiResponseStatus.LOADING) {
                    close()
                }
            }
        } catch (e: Exception) {
            // A synchronous throw from apiCall ends the flow, and the collector receives that
            // exception.
            close(e)
        }
        // Keeps the producer suspended until close(); without it callbackFlow throws
        // IllegalStateException.
        awaitClose {
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Converts a callback-based API call into a Flow running on the IO dispatcher,
     * passing each response through the Main dispatcher before it is emitted downstream.
     *
     * @param T The type of the data returned by the API call.
     * @param apiCall The API call function that accepts a callback to handle the ApiResponse.
     * @return A Flow emitting ApiResponse<T> objects.
     */
    fun <T> asFlowWithMainContext(apiCall: (callback: (ApiResponse<T>) -> Unit) -> Unit): Flow<ApiResponse<T>> = callbackFlow {
        try {
            apiCall { apiResponse ->
                trySend(apiResponse)
                // Same closing rule as asFlow: LOADING responses pass through, anything else is
                // final.
                if (apiResponse.status != ApiResponseStatus.LOADING) {
                    close()
                }
            }
        } catch (e: Exception) {
            close(e)
        }
        awaitClose {
        }
    }.flowOn(Dispatchers.IO).map { response ->
        withContext(Dispatchers.Main) {
            // The value is passed through unchanged; only the dispatcher changes.
            response
        }
    }
}
