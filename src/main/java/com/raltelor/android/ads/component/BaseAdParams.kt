package com.raltelor.android.ads.component

import com.raltelor.android.ads.AdsSegvar
import com.raltelor.android.ads.AdsUtil
import com.welrafen.ads.IAdParams

/**
 * The app's ad request parameters: its ad unit, and the targeting every request carries (the
 * profile's segment variables, the DMP segments and the PPID) with the caller's extra data and the
 * page view id on top. Subclasses give the position.
 */
abstract class BaseAdParams(
    private val additionalAdData: HashMap<String, String>? = null,
    private val pvidProvider: () -> String? = { null }
) : IAdParams {

    companion object {
        const val AD_UNIT_ID = "/4312434/profpromomobileapp"
    }

    override fun getAdUnitID(): String = AD_UNIT_ID

    // One map per request parameters: callers add values to it (AiSearchAdsDelegate's "pg") before the request reads it
    private val adParams: HashMap<String, String> by lazy {
        val params = AdsSegvar.getInstance().createProfileSpecificDataMap() ?: HashMap()
        AdsUtil.addDmpValueToAdsMap(params)
        AdsUtil.addPPIDToAdsMap(params)
        additionalAdData?.let { params.putAll(it) }
        pvidProvider()?.takeIf { it.isNotBlank() }?.let { params["pvid"] = it }
        params
    }

    override fun getADParams(): HashMap<String, String>? = adParams
}
