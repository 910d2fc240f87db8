// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.admanager.AdManagerAdView

class AdManagerAdViewOptions private constructor(val manualImpressionsEnabled: Boolean) {
    class Builder {
        private var manual = false
        fun setManualImpressionsEnabled(enabled: Boolean) = apply { manual = enabled }
        fun build() = AdManagerAdViewOptions(manual)
    }
}

fun interface OnAdManagerAdViewLoadedListener {
    fun onAdManagerAdViewLoaded(adView: AdManagerAdView)
}
