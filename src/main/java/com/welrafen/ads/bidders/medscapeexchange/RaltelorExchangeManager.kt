/*
 * Builds bid query parameters from an ad request and sends them to the exchange's bidding
 * endpoint, returning the outcome as a Flow of ApiRequestStatus. AdSettings and Context come from
 * Koin by lazy injection, but the API service is created during construction and reads both the
 * context and the configured URL then. So Koin must already provide a Context when this manager is
 * built. Positions on the exclusion list skip the network and resolve to a successful response
 * with no body.
 */
package com.welrafen.ads.bidders.medscapeexchange

import android.content.Context
import com.welrafen.ads.bidders.apihandler.ApiRequestExecutor
import com.welrafen.ads.bidders.apihandler.ApiRequestStatus
import com.welrafen.ads.extensions.appVersion
import com.welrafen.ads.extensions.profileSegVarHashMap
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.model.PosBuilder
import com.welrafen.ads.model.WBMDAdRequest
import com.welrafen.omniture.utils.PvidGenerator
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class RaltelorExchangeManager(
    private val debugSettings: RaltelorExchangeSettings
) : KoinComponent {
    private val adSettings: AdSettings by inject()
    private val context: Context by inject()

    /**
     * Built eagerly in the initializer. Because of this, getUrl and the injected context are read
     * as soon as the manager is constructed, not on the first request.
     */
    private val apiService: RaltelorExchangeApi = RaltelorExchangeApi.create(getUrl(), context)

    companion object {
        // Ad positions that are not sent to the exchange; they get an empty successful response
        private val EXCLUDED_POS_VALUES = listOf(PosBuilder.POS_NATIVE_UNDER_DRUG, PosBuilder.POS_RESOURCE_BOX, PosBuilder.POS_PODCAST_SPONSORED_EPISODE, PosBuilder.POS_INTERSCROLLER)
        const val KEY_EXTERNAL_IDS: String = "external_ids"
        const val VALUE_RALTELOR: String = "Raltelor"
        const val KEY_NPI_HASHED: String = "npi_hashed"
        const val KEY_ORD: String = "ord"
        const val KEY_APP_ID: String = "app_id"
        const val KEY_APP_VERSION: String = "app_ver"
    }

    /**
     * The position check runs inside fetchFromRemote, so excluded positions produce
     * Response.success(null) in place of an HTTP call.
     */
    fun fetchRaltelorExchangeData(adRequest: WBMDAdRequest): Flow<ApiRequestStatus<RaltelorExchangeResponse>> =
        object : ApiRequestExecutor<RaltelorExchangeResponse>() {
            override suspend fun fetchFromRemote(): Response<RaltelorExchangeResponse> {
                return if (EXCLUDED_POS_VALUES.contains(adRequest.adParams.pos.posValue)) {
                    Response.success(null)
                } else {
                    apiService.performRaltelorExchangeBidding(createQueryMap(adRequest))
                }
            }
        }.asFlow()

    fun createQueryMap(adRequest: WBMDAdRequest): HashMap<String, Any> = with(adRequest.adParams) {
        // Reuses the request's "pvid" parameter as the ord value when it is present, and generates
        // a new PVID only when it is missing.
        val ord = adParams?.get("pvid") ?: PvidGenerator.generatePVID()
        val windowsPosition = pos.posValue
        // Chooses the hashed NPI value in a fixed order: the request's own "dt" parameter first,
        // then "dt" from the profileSegVar map when profileSegVar is set, and otherwise "0". The
        // chosen value is converted to a String.
        val metrics = (if (adParams?.get("dt") != null) {
            adParams?.get("dt")
        } else {
            if (adSettings.adAppSupport
                    ?.adBiddingSupport
                    ?.profileSegVar != null
            ) {
                adSettings.adAppSupport
                    ?.adBiddingSupport
                    ?.profileSegVarHashMap()
                    ?.get("dt")
            } else {
                "0"
            }
        }).toString()

        val map = hashMapOf<String, Any>()

        map.apply {
            // Example: position 101 gives "Raltelor-101".
            put(KEY_EXTERNAL_IDS, "${VALUE_RALTELOR}-${windowsPosition}")
            put(KEY_NPI_HASHED, metrics)
            put(KEY_ORD, ord)
            put(KEY_APP_ID, 1)
            put(KEY_APP_VERSION, context.appVersion())
        }
    }

    /**
     * A non-null debugSettings.baseUrl overrides the environment's URL. For example, with no
     * override and a PROD environment, the result is the PROD env string.
     */
    fun getUrl(): String {
        return debugSettings.baseUrl ?: debugSettings.serviceEnvironment.env
    }
}
