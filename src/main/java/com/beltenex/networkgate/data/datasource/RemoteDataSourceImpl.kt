/*
 * Fetches campaign data for one piece of content over HTTP and turns it into the domain model.
 * fetchCampaignData builds a Retrofit service for the chosen environment with the caller's cookies
 * and timeout, sends a NetworkGateRequest, and checks the status and body. It then stamps the
 * contentId, calls toLowercase and passes the result to NetworkGateDataMapper. Timeouts become
 * RequestTimeout and other failures APIError, while coroutine cancellation passes through.
 */
package com.beltenex.networkgate.data.datasource

import com.beltenex.networkgate.api.NetworkGateError
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.RetrofitClient
import com.beltenex.networkgate.api.ServiceEnvironment
import com.beltenex.networkgate.data.mapper.NetworkGateDataMapper
import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.IRemoteDataSource
import com.beltenex.networkgate.internal.NetworkGateLogger
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Implementation of IRemoteDataSource using Retrofit
 */
class RemoteDataSourceImpl : IRemoteDataSource {
    
    override suspend fun fetchCampaignData(
        scode: String,
        contentId: String,
        contentType: String,
        cmsType: String,
        url: String,
        cookiesString: String,
        environment: String,
        timeoutMs: Long
    ): NetworkGateData {
        val serviceEnv = parseEnvironment(environment)
        // A new service is built on every call, with the cookies passed as a lambda that returns
        // the captured string.
        val apiService = RetrofitClient.createApiService(
            serviceEnv,
            { cookiesString },
            timeoutMs
        )
        
        val request = NetworkGateRequest(
            scode,
            contentId,
            contentType,
            cmsType,
            url
        )
        
        return try {
            // withTimeout throws TimeoutCancellationException when timeoutMs runs out. That
            // exception is a CancellationException, so its catch must stay ahead of the general
            // cancellation branch.
            val response = withTimeout(timeoutMs) {
                apiService.fetchCampaignData(request)
            }
            
            // A non-2xx status such as 404 is logged and raised as an APIError with the message
            // "HTTP 404: " followed by the response message.
            if (!response.isSuccessful) {
                val errorMsg = "HTTP ${response.code()}: ${response.message()}"
                NetworkGateLogger.logError(errorMsg, null)
                throw NetworkGateError.APIError(Exception(errorMsg))
            }
            
            val apiResponse = response.body()
                ?: throw NetworkGateError.APIError(Exception("Empty response body"))
            
            // Stamp the requested contentId onto the response
            apiResponse.contentId = contentId
            
            // Lowercase the response fields
            val lowercased = apiResponse.toLowercase()
            
            NetworkGateDataMapper.toDomain(lowercased)
        } catch (e: TimeoutCancellationException) {
            NetworkGateLogger.logError("Request timeout for contentId: $contentId", e)
            throw NetworkGateError.RequestTimeout()
        } catch (e: SocketTimeoutException) {
            NetworkGateLogger.logError("Socket timeout for $contentId", e)
            throw NetworkGateError.RequestTimeout()
        } catch (e: NetworkGateError) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NetworkGateLogger.logError("Unexpected error for $contentId: ${e.message}", e)
            throw NetworkGateError.APIError(e)
        }
    }
    
    /**
     * valueOf matches names exactly and is case-sensitive, so any unknown name falls back to
     * PRODUCTION without an error.
     */
    private fun parseEnvironment(env: String): ServiceEnvironment {
        return try {
            ServiceEnvironment.valueOf(env)
        } catch (e: IllegalArgumentException) {
            ServiceEnvironment.PRODUCTION
        }
    }
}
