package wbmd.mobile.docscribe.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.EOFException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import org.koin.java.KoinJavaComponent.inject
import retrofit2.HttpException
import retrofit2.Response
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.ErrorResponse
import wbmd.mobile.docscribe.model.EmptyResponse

/**
 * A utility interface that wraps API calls in a safe way.
 * This helps centralize error handling, logging, and response transformation.
 */
interface SafeApiCall {

    /**
     * Executes a potentially unsafe or exception-throwing API call within a safe context,
     * and emits a [DataResult.Success] or [DataResult.Failure] as a [Flow].
     *
     * @param apiCall the suspending lambda that wraps the Retrofit call.
     * @param D the type of the successful response data.
     * @param E the error type, constrained to [DataError.Network].
     *
     * @return a [Flow] that emits either a [DataResult.Success] with the response body or a
     *         [DataResult.Failure] with a specific [DataError.Network] type.
     */
    suspend fun <D> safeApiCall(
        apiCall: suspend () -> Response<D>,
    ): Flow<DataResult<D, DataError.Network>> {

        // Lazy, so prefs are resolved only when a response carries a correlation ID.
        val scribePrefs = inject<ScribePrefs>(ScribePrefs::class.java)

        // Cold flow: apiCall runs once per collection, not when safeApiCall is called.
        return flow {
            // Any throwable, including the HttpException thrown below for non-2xx codes, is
            // emitted as a Failure instead of propagating.
            val body = try {
                // Make the actual API call
                val response = apiCall()

                // Extract headers and check for correlation ID
                val headers = response.raw().headers.toMap()
                // Stored before the success check, so error responses update it too. The lookup is
                // case-sensitive, and a repeated header keeps its last value.
                headers["x-correlation-id"]?.let {
                    scribePrefs.value.correlationId = it
                }

                // If the response is not successful, throw an HttpException
                if (!response.isSuccessful) throw HttpException(response)

                // If body is null but call was successful, send empty success
                @Suppress("UNCHECKED_CAST")
                response.body() ?: EmptyResponse("") as D

            } catch (throwable: Throwable) {
                // Convert throwable into a DataResult failure and emit
                handleThrowable<D, DataError.Network>(throwable)
                return@flow
            }
            emit(DataResult.Success(body))
        }
    }
}

/**
 * Handles exceptions thrown during the API call and maps them to [DataError.Network].
 * This function is centralized for consistent error handling logic.
 *
 * @param throwable the exception/error caught during the API call.
 * @param D the expected type of the success response (not used here but required by generic).
 * @param E the error type, constrained to [DataError.Network].
 */
private suspend fun <D, E : DataError.Network> FlowCollector<DataResult<D, DataError.Network>>.handleThrowable(
    throwable: Throwable,
) {
    val gson = Gson()
    val type = object : TypeToken<ErrorResponse>() {}.type
    var errorResponse: ErrorResponse? = null

    // Socket timeouts map to NoInternet. RequestTimeout comes only from an HTTP 408.
    val wrappedDomainThrowable: DataResult<D, DataError.Network> = when (throwable) {

        // Handle connectivity or timeout issues
        is SocketTimeoutException,
        is UnknownHostException -> {
            DataResult.Failure(DataError.Network.NoInternet)
        }

        // Handle JSON parsing errors
        is JsonParseException -> {
            DataResult.Failure(DataError.Network.Serialization)
        }

        // Handle empty response body (used for DELETE)
        is EOFException -> {
            DataResult.Failure(DataError.Network.Delete)
        }

        // Handle standard Retrofit HTTP exceptions
        is HttpException -> {

            // Try parsing the error response body
            try {
                // The error body can be read only once. errorResponse stays null if the body is
                // empty or not valid JSON, and the status code is mapped either way.
                val errorStrResponse = throwable.response()?.errorBody()?.charStream()
                errorResponse = gson.fromJson(errorStrResponse, type)
            } catch (e: JsonSyntaxException) {
                Log.d("SafeApiCall", "JsonSyntaxException: ${e.message}")
            }

            // Map different HTTP error codes to specific DataError.Network types
            when (throwable.code()) {
                // Only 400, 417 and 500 carry the parsed body. The other listed codes drop it, and
                // unlisted codes such as 502 become Unknown.
                400 -> DataResult.Failure(DataError.Network.BadRequest(errorResponse))
                401 -> DataResult.Failure(DataError.Network.Unauthorized)
                403 -> DataResult.Failure(DataError.Network.Forbidden)
                404 -> DataResult.Failure(DataError.Network.NotFound)
                408 -> DataResult.Failure(DataError.Network.RequestTimeout)
                409 -> DataResult.Failure(DataError.Network.ExistingResource)
                417 -> DataResult.Failure(DataError.Network.NonMedicalTranscript(errorResponse))
                429 -> DataResult.Failure(DataError.Network.TooManyRequests)
                500 -> DataResult.Failure(DataError.Network.InternalServerError(errorResponse))
                else -> DataResult.Failure(DataError.Network.Unknown)
            }
        }

        // Catch-all for unexpected errors
        else -> {
            DataResult.Failure(DataError.Network.Unknown)
        }
    }

    // Emit the failure result downstream
    emit(wrappedDomainThrowable)
}
