/*
 * Runs a suspending Retrofit call inside a cold Flow that emits a success holding the non-null
 * body. A thrown error or a non-2xx response is passed to handleThrowable, which emits the
 * failure.
 */
package wbmd.mobile.composetoolkit.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import retrofit2.Response

interface SafeApiCall {

    suspend fun <D, E : DataError.Network> safeApiCall(
        apiCall: suspend () -> Response<D>
    ): Flow<DataResult<D, DataError.Network>> = flow {
        val body = try {
            val response = apiCall()
            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            response.body()

        } catch (throwable: Throwable) {
            handleThrowable<D, E>(throwable)
            null
        }
        // A successful response with a null body emits nothing, so the flow completes empty.
        body?.let { emit(DataResult.Success(it)) }
    }
}
