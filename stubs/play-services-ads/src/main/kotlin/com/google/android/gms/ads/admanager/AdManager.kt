// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.StandIn
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * AdManager views and interstitials here never reach the network: each load posts no fill to its
 * listener or callback on the main thread. setPublisherProvidedId is ignored, unlike the SDK,
 * which sends it with the request.
 */
class AdManagerAdRequest private constructor(targeting: Bundle, exclusions: Set<String>, extras: Map<Class<*>, Bundle>) :
    AdRequest(targeting, exclusions, extras) {
    class Builder : AdRequest.Builder() {
        override fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = apply { super.addNetworkExtrasBundle(adapterClass, networkExtras) }
        override fun addCustomTargeting(key: String, value: String): Builder = apply { super.addCustomTargeting(key, value) }
        override fun addCustomTargeting(key: String, values: List<String>): Builder = apply { super.addCustomTargeting(key, values) }
        override fun addCategoryExclusion(category: String): Builder = apply { super.addCategoryExclusion(category) }
        fun setPublisherProvidedId(id: String): Builder = this
        override fun build(): AdManagerAdRequest = AdManagerAdRequest(targeting, exclusions, extras)
    }
}

fun interface AppEventListener {
    fun onAppEvent(name: String, info: String?)
}

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var appEventListener: AppEventListener? = null
    var adSizes: Array<AdSize> = emptyArray()
        private set
    /** The size of the loaded creative; nothing loads here, so it stays null. */
    var adSize: AdSize? = null
        private set
    val videoController = VideoController()
    var isDestroyed = false
        private set
    var manualImpressionsEnabled = false

    fun setAdSizes(vararg sizes: AdSize) { adSizes = arrayOf(*sizes) }

    /**
     * adSize never changes and adListener is the only listener told; appEventListener is never
     * called, and recordManualImpression does nothing.
     */
    fun loadAd(adRequest: AdRequest) {
        StandIn.post { adListener?.onAdFailedToLoad(StandIn.noFill()) }
    }

    fun recordManualImpression() {}
    fun pause() {}
    fun resume() {}
    fun destroy() { isDestroyed = true }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }
}

abstract class AdManagerInterstitialAd : InterstitialAd() {
    var appEventListener: AppEventListener? = null

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AdManagerInterstitialAdLoadCallback) {
            StandIn.post { loadCallback.onAdFailedToLoad(StandIn.noFill()) }
        }

        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            StandIn.post { loadCallback.onAdFailedToLoad(StandIn.noFill()) }
        }
    }
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
