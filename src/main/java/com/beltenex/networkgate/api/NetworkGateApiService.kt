package com.beltenex.networkgate.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit API service interface for NetworkGate endpoints.
 */
internal interface NetworkGateApiService {

    /**
     * The leading slash resolves the path from the host root, ignoring any base URL path.
     */
    @POST("/api/v1/gate/by/contentId")
    suspend fun fetchCampaignData(
        @Body request: NetworkGateRequest
    ): Response<NetworkGateResponse>
}
