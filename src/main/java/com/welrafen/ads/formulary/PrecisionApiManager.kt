/*
 * Exposes the precision endpoint as a flow of request states. The API client is built once at
 * construction from the resolved URL and the injected ad settings. Each fetch call wraps that
 * client in an ApiRequestExecutor.
 */
package com.welrafen.ads.formulary

import com.welrafen.ads.bidders.apihandler.ApiRequestExecutor
import com.welrafen.ads.bidders.apihandler.ApiRequestStatus
import com.welrafen.ads.formulary.model.PrecisionData
import com.welrafen.ads.formulary.model.PrecisionRequestBody
import com.welrafen.ads.manager.AdSettings
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class PrecisionApiManager(
    private val debugSettings: PrecisionApiSettings
): KoinComponent {

    private val adSettings: AdSettings by inject()
    /**
     * This runs during construction, so adSettings must be declared above it and Koin must already
     * provide AdSettings. Later URL setting changes do not reach this client.
     */
    private val apiService: PrecisionApi = PrecisionApi.create(
        url,
        adSettings
    )

    /**
     * An explicit baseUrl takes precedence over the environment's URL.
     */
    val url: String
        get() = debugSettings.baseUrl ?: debugSettings.serviceEnvironment.env

    fun fetchPrecisionData(precisionRequestBody: PrecisionRequestBody): Flow<ApiRequestStatus<PrecisionData>> =
        object : ApiRequestExecutor<PrecisionData>() {
            override suspend fun fetchFromRemote(): Response<PrecisionData> {
                    return apiService.getPrecisionData(precisionRequestBody)
            }
        }.asFlow()
}
