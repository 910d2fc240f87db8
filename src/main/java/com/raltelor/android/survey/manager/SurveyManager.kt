/*
 * Fetches metadata through MetaApiClient and reports the outcome as Kotlin Result values, mapping
 * exceptions to the sealed Error types. fetchMetadata launches a request in the given scope and
 * publishes a Boolean outcome into a StateFlow. observeMetadata returns a cold flow that makes its
 * own request and emits one Result holding the MetaModel. Both turn unknown-host and timeout
 * exceptions into Network, HttpException into ApiError, and anything else into Unknown.
 */
package com.raltelor.android.survey.manager

import com.raltelor.android.survey.api.MetaApiClient
import com.raltelor.android.survey.model.MetaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SurveyManager(
    private val metaApiClient: MetaApiClient,
    private val coroutineScope: CoroutineScope
) {
    
    /**
     * Extending Exception lets these values go into Result.failure, which needs a Throwable.
     */
    sealed class Error : Exception() {
        data class ApiError(val code: Int, override val message: String) : Error()
        object InvalidResponse : Error()
        object Network : Error()
        data class Unknown(val throwable: Throwable) : Error()
    }

    /**
     * Collectors see success(false) until a fetch completes; an emission equal to the current
     * value does not reach collectors again.
     */
    private val _metadata = MutableStateFlow<Result<Boolean>>(Result.success(false))
    val metadata: StateFlow<Result<Boolean>> = _metadata.asStateFlow()

    fun fetchMetadata() {
        coroutineScope.launch {
            try {
                val response = metaApiClient.getMetadata()
                if (response.isSuccessful && response.body() != null) {
                    val meta = response.body()
                    // Only the exact string "true" counts, and a null profile falls to the else
                    // branch. A successful body without it becomes ApiError with that response's
                    // own code, for example 200.
                    if ( meta?.profile?.pmrUuidAvailable == "true") {
                        _metadata.emit(Result.success(true))
                    } else {
                        _metadata.emit(Result.failure(Error.ApiError(response.code(), response.message())))
                    }
                } else {
                    _metadata.emit(Result.failure(Error.ApiError(response.code(), response.message())))
                }
            } catch (e: Exception) {
                val error = when (e) {
                    is UnknownHostException, is SocketTimeoutException -> Error.Network
                    is HttpException -> Error.ApiError(e.code(), e.message())
                    else -> Error.Unknown(e)
                }
                _metadata.emit(Result.failure(error))
            }
        }
    }

    /**
     * Every collection sends a new request, so two collectors cause two calls.
     */
    fun observeMetadata(): Flow<Result<MetaModel>> = flow {
        try {
            val response = metaApiClient.getMetadata()
            if (response.isSuccessful && response.body() != null) {
                emit(Result.success(response.body()!!))
            } else {
                emit(Result.failure(Error.ApiError(response.code(), response.message())))
            }
        } catch (e: Exception) {
            val error = when (e) {
                is UnknownHostException, is SocketTimeoutException -> Error.Network
                is HttpException -> Error.ApiError(e.code(), e.message())
                else -> Error.Unknown(e)
            }
            emit(Result.failure(error))
        }
    }.catch { e ->
        emit(Result.failure(Error.Unknown(e)))
    }
}
