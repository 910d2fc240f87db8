/*
 * Wraps a suspending call in a cold Flow that emits exactly one DataResource: Success with the
 * call's result, or Failure with an AppError picked by the exception's type. Coroutine
 * cancellation is rethrown rather than reported. Nothing runs until the flow is collected, and
 * each new collection invokes the call again.
 */
package com.raltelor.android.util

import com.google.gson.JsonParseException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.net.SocketTimeoutException

interface SafeApiCall {
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Flow<DataResource<T>> = flow {
        val data = try {
            apiCall.invoke()
        } catch (e: Throwable) {
            // Rethrown so a cancelled coroutine stops, instead of emitting a Failure as if the
            // call had failed.
            if (e is CancellationException) throw e
            // The first matching branch wins. For example, a SocketTimeoutException becomes
            // Timeout, and an exception type not listed falls through to NetworkUnreachable.
            when (e) {
                is IllegalStateException -> {
                    emit(
                        DataResource.Failure(
                            AppError.Parsing(
                                e.message
                            )
                        )
                    )
                }
                is JsonParseException -> {
                    emit(
                        DataResource.Failure(
                            AppError.Parsing(
                                e.message
                            )
                        )
                    )
                }
                is SocketTimeoutException -> {
                    emit(
                        DataResource.Failure(
                            AppError.Timeout(
                                e.message
                            )
                        )
                    )
                }
                else -> {
                    emit(
                        DataResource.Failure(
                            AppError.NetworkUnreachable(
                                e.message
                            )
                        )
                    )
                }
            }
            // Leaving the flow here makes the catch branch of type Nothing, so data is typed T and
            // the Success emit is reached only when the call returned.
            return@flow
        }
        emit(DataResource.Success(data))
    }
}
