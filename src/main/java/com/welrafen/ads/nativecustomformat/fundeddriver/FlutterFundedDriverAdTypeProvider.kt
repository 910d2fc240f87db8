package com.welrafen.ads.nativecustomformat.fundeddriver

import com.welrafen.ads.fluttermodels.classes.hostApi.AdType

/**
 * @param pos the selected position value (e.g. "904", "916").
 */
internal class FlutterFundedDriverAdTypeProvider(private val pos: String) {
    /**
     * Several positions share one AdType, e.g. both 916 and 917 map to suggested-for-you.
     */
    companion object {
        /**
         * Maps position strings to their corresponding AdType for Flutter rendering.
         * Only includes positions that use Flutter rendering.
         */
        val adTypeByPosString: Map<String, AdType> = mapOf(
            "916" to AdType.FUNDED_DRIVER_SUGGESTED_FOR_YOU,
            "917" to AdType.FUNDED_DRIVER_SUGGESTED_FOR_YOU,
            "904" to AdType.FUNDED_DRIVER_TOP_PICKS_FOR_YOU,
            "906" to AdType.FUNDED_DRIVER_TOP_PICKS_FOR_YOU,
            "907" to AdType.FUNDED_DRIVER_TOP_PICKS_FOR_YOU
        )
    }

    val adType: AdType?
        get() = adTypeByPosString[pos]

    /**
     * Throws for any pos not in adTypeByPosString, e.g. "905", so callers check isFlutterPos
     * first.
     */
    fun requireAdType(): AdType {
        return adType ?: throw IllegalStateException("Pos '$pos' is not a Flutter-rendered funded-driver position. Check isFlutterPos before resolving an AdType.")
    }

    /**
     * Same lookup as adType, so this is true exactly when requireAdType does not throw.
     */
    fun isFlutterPos(): Boolean = adTypeByPosString[pos] != null
}
