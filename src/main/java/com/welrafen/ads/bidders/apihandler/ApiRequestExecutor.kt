/*
 * Wraps one remote call as a cold Flow that emits Loading and then one Success or Failure, and
 * subclasses supply only fetchFromRemote; an exception thrown by the call becomes a Failure with
 * no status code.
 */
package com.welrafen.ads.bidders.apihandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

abstract class ApiRequestExecutor<RESULT> {

    fun asFlow(): Flow<ApiRequestStatus<RESULT>> = flow{

        emit(ApiRequestStatus.Loading())

        val apiResponse = fetchFromRemote()
        val remotePosts = apiResponse.body()
        var message = apiResponse.errorBody()?.string()

        // A successful status with a null body still fails, and a missing error body becomes the
        // text null in the message.
        if(apiResponse.isSuccessful && remotePosts!=null)
            emit(ApiRequestStatus.Success(remotePosts))
        else
            emit(ApiRequestStatus.Failure("$message",apiResponse.code()))

    }.catch { e->
        emit(ApiRequestStatus.Failure("Local error : ${e.message}"))
        e.printStackTrace()
    }


    protected abstract suspend fun fetchFromRemote() : Response<RESULT>
}
