// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

/**
 * Unlike the SDK, this loader ignores the loaded listeners, click listener and options handed to
 * Builder, so no ad ever arrives and only the AdListener hears the no-fill.
 */
class AdLoader private constructor(private val context: Context, private val adUnitId: String,
                                   private val listener: AdListener?) {
    var isLoading: Boolean = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoading = true
        StandIn.post {
            isLoading = false
            listener?.onAdFailedToLoad(StandIn.noFill())
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        val customFormatIds = ArrayList<String>()
        val adSizes = ArrayList<AdSize>()

        fun forAdManagerAdView(listener: OnAdManagerAdViewLoadedListener, vararg adSizes: AdSize) = apply { this.adSizes.addAll(adSizes) }
        fun forCustomFormatAd(customFormatId: String, loadedListener: NativeCustomFormatAd.OnCustomFormatAdLoadedListener,
                              clickListener: NativeCustomFormatAd.OnCustomClickListener?) = apply { customFormatIds.add(customFormatId) }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun withAdManagerAdViewOptions(options: AdManagerAdViewOptions) = this
        fun build() = AdLoader(context, adUnitId, listener)
    }
}
