package com.raltelor.android.ads

import com.google.android.gms.ads.AdSize

object AdRequestHelper {
    /**
     * A new array on every call, so a caller that changes it does not affect other callers.
     */
    fun getHomeFeedInlineBackUpAdSizes(): Array<AdSize> {
        return arrayOf(
                AdsConstants.ADSIZE_300x45,
                AdsConstants.ADSIZE_300x61,
                AdsConstants.ADSIZE_300x76,
                AdsConstants.ADSIZE_300x91,
                AdsConstants.ADSIZE_300x106,
                AdsConstants.ADSIZE_300x121,
                AdsConstants.ADSIZE_300x136,
                AdsConstants.ADSIZE_300x50,
                AdsConstants.ADSIZE_320x50,
                AdsConstants.ADSIZE_300x400,
                AdsConstants.ADSIZE_1x3,
                AdsConstants.ADSIZE_300x500,
                AdsConstants.ADSIZE_300x340,
                AdSize.MEDIUM_RECTANGLE)
    }
}
