package com.raltelor.android.conversationalai.ads

import com.raltelor.android.ads.component.BaseAdParams
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder

/**
 * AdParams implementation for AI Search ads.
 *
 * Extends [BaseAdParams] to provide AI Search-specific configuration:
 * - Production ad unit: /4312434/profpromomobileapp/medscapeaimobileapp
 * - Additional ad data is managed by [BaseAdParams]
 * - Pos is provided by the caller
 * - PPID is supplied by [ppidProvider]
 */
class AiSearchAdParams(
    private val pos: Pos = PosBuilder.inline(),
    additionalAdData: HashMap<String, String>? = null,
    pvidProvider: () -> String? = { null },
    private val ppidProvider: () -> String? = { null }
) : BaseAdParams(additionalAdData, pvidProvider) {

    companion object {
        /**
         * Production ad unit ID for AI Search ads.
         */
        const val AI_SEARCH_PRODUCTION_AD_UNIT =
            "/4312434/profpromomobileapp/medscapeaimobileapp"
    }

    override fun getAdUnitID(): String = AI_SEARCH_PRODUCTION_AD_UNIT

    override fun getPos(): Pos = pos

    override fun getADParams(): HashMap<String, String>? {
        // The base map may be null; then nothing is added and null is returned.
        val adParamsMap = super.getADParams()

        // Drop any inherited ppid so only the value from ppidProvider is sent.
        adParamsMap?.remove("ppid")

        // Removing first means a null or blank provider result sends no ppid at all, never the
        // inherited one.
        addPpidToMap(adParamsMap)
        return adParamsMap
    }

    /**
     * Adds the PPID value returned by [ppidProvider] to the given ad params map.
     * If the provider returns null, a blank value is ignored, or [adParamsMap] is null, the map is left unchanged.
     */
    internal fun addPpidToMap(adParamsMap: HashMap<String, String>?) {
        // Called on every getADParams call, so each request picks up the provider's current value.
        val ppid = ppidProvider()
        if (!ppid.isNullOrBlank()) {
            adParamsMap?.set("ppid", ppid)
        }
    }
}
