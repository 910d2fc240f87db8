package com.raltelor.android.util

import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.net.SocketTimeoutException

interface SafeApiCall {
    /**
     * The flow is cold: apiCall runs on each collection and emits one Success or Failure.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Flow<DataResource<T>> = flow {
        try {
            emit(DataResource.Success(apiCall.invoke()))
        } catch (e: Throwable) {
            // Gson reports JSON whose shape doesn't match the target type as
            // IllegalStateException, so it is counted as a parsing error.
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
                    // Every other throwable becomes NetworkUnreachable.
                    emit(
                        DataResource.Failure(
                            AppError.NetworkUnreachable(
                                e.message
                            )
                        )
                    )
                }
            }

        }
    }
}
