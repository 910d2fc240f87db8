package wbmd.mobile.eed.service

import com.google.gson.JsonParseException

import java.net.SocketTimeoutException

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Interface for performing safe API calls that emit a flow of `DataResource` objects.
 *
 * This interface provides a default implementation of a `safeApiCall` function that
 * wraps API calls in a try-catch block, converting any errors to `AppError` types and
 * emitting them wrapped in `DataResource` objects.
 */
interface SafeApiCall {

    /**
     * Executes a suspendable API call and emits the result in a flow.
     * Emits the result wrapped in `DataResource.Success` if successful.
     * Emits `DataResource.Failure` with an `AppError` if any error occurs during the API call.
     *
     * @param apiCall The suspendable lambda that performs the API call.
     * @return A flow of `DataResource` objects indicating the success or failure of the API call.
     */
    suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): Flow<DataResource<T>> = flow {
        // The flow is cold, so apiCall runs again on every collect, and each run emits a single
        // value.
        val data = try {
            apiCall.invoke()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // IllegalStateException and JsonParseException both become Parsing. Every other
            // throwable, HTTP error responses included, becomes NetworkUnreachable.
            when (e) {
                is IllegalStateException -> emit(DataResource.Failure(AppError.Parsing(e.message)))
                is JsonParseException -> emit(DataResource.Failure(AppError.Parsing(e.message)))
                is SocketTimeoutException -> emit(DataResource.Failure(AppError.Timeout(e.message)))
                else -> emit(DataResource.Failure(AppError.NetworkUnreachable(e.message)))
            }
            return@flow
        }
        emit(DataResource.Success(data))
    }
}
