package wbmd.mobile.nativearticles.domain

import android.util.Log
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.singleOrNull
import retrofit2.Response
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.SafeApiCall

/**
 * Yields the response data on success. Yields null on failure, or if the flow emits nothing or
 * more than one result.
 */
suspend inline fun <reified T> SafeApiCall.safeExecute(
    crossinline apiCall: suspend () -> Response<T>,
    tag: String,
    successLog: String,
    errorLog: String
): T? =
    safeApiCall {
        apiCall()
    }.map { result ->
        when (result) {
            is DataResult.Success -> {
                Log.d(tag, successLog)
                result.data
            }

            is DataResult.Failure -> {
                // Failures are logged here and never thrown, so callers only see null.
                Log.e(tag, "$errorLog: ${result.error}")
                null
            }
        }
    }.singleOrNull()
