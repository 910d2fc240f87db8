/*
 * Maps a throwable from a network call to a DataResult.Failure and emits it to the calling flow
 * collector. Timeouts and unknown hosts become NoInternet, and JSON parse errors become
 * Serialization. HTTP errors carry the status code plus the error body parsed as ErrorResponse
 * when possible, and any other throwable becomes Unknown.
 */
@file:JvmName("SafeApiCallKt")

package wbmd.mobile.composetoolkit.service

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

suspend fun <D, E : DataError.Network> FlowCollector<DataResult<D, DataError.Network>>.handleThrowable(throwable: Throwable) {
    val gson = Gson()
    val type = object : TypeToken<ErrorResponse?>() {}.type

    val data: DataResult<D, DataError.Network> = when (throwable) {
        is SocketTimeoutException, is UnknownHostException -> {
            DataResult.Failure(DataError.Network.NoInternet)
        }

        is JsonParseException -> {
            DataResult.Failure(DataError.Network.Serialization)
        }

        is HttpException -> {
            var errorResponse: ErrorResponse? = null
            try {
                // Only JsonSyntaxException is caught here, and it leaves errorResponse null; for
                // example, a 500 whose body is not valid JSON yields HttpError(500, null).
                errorResponse =
                    gson.fromJson(throwable.response()?.errorBody()?.charStream(), type)
            } catch (ex: JsonSyntaxException) {
                // error body is not valid JSON; report the HTTP error without details
            }
            DataResult.Failure(
                error = DataError.Network.HttpError(
                    throwable.code(),
                    errorResponse
                )
            )
        }

        else -> {
            DataResult.Failure(DataError.Network.Unknown)
        }
    }
    // Exactly one failure is emitted per call, and in safeApiCall the flow then ends without a
    // success.
    emit(data)
}
