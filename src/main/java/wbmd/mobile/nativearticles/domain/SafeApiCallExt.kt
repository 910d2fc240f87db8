/*
 * Adapts a Retrofit call run through safeApiCall into a Flow of nullable data: a success is logged
 * at debug level and unwrapped, and a failure is logged at error level and becomes null.
 */
package wbmd.mobile.nativearticles.domain

import android.util.Log
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.SafeApiCall

/**
 * Emits the response data on success and null on failure.
 */
suspend inline fun <reified T> SafeApiCall.safeExecute(
    tag: String,
    successLog: String,
    errorLog: String,
    crossinline apiCall: suspend () -> Response<T>,
): Flow<T?> =
    safeApiCall<T, DataError.Network> {
        apiCall()
    }.map { result ->
        when (result) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                result.data
            }

            is DataResult.Failure -> {
                // The error detail survives only in this log line, because downstream collectors
                // receive just null.
                Log.e(tag, "$errorLog: ${result.error}")
                null
            }
        }
    }
