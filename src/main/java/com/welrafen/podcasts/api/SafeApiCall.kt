/*
 * Runs any suspend API call on the IO dispatcher and returns its value as DataResource.Success, or
 * maps whatever it throws to a DataResource.Failure carrying a typed AppError.
 */
package com.welrafen.podcasts.api

import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An interface that implements a safe way to make API calls, wrapping the result into [DataResource] object
 */
interface SafeApiCall {
    suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): DataResource<T> {
        // Running on IO lets callers start this from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                DataResource.Success(apiCall.invoke())
            } catch (e: Throwable) {
                // Parse errors become Parsing, socket timeouts become Timeout, and every other
                // throwable becomes NetworkUnreachable, each keeping the exception's message.
                DataResource.Failure(
                    when (e) {
                        is IllegalStateException -> AppError.Parsing(e.message)
                        is JsonParseException -> AppError.Parsing(e.message)
                        is SocketTimeoutException -> AppError.Timeout(e.message)
                        else -> AppError.NetworkUnreachable(e.message)
                    }
                )
            }
        }
    }
}
