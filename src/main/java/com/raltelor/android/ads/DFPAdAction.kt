package com.raltelor.android.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.raltelor.android.ads.proclivity.ProclivityDataModel
import com.welrafen.ads.GlobalAdValues

/**
 * An ad slot of the older screens: requests an ad for [adView] (shown in [adLayout]) with the app's global
 * targeting and the screen's, and tells its listener whether one came. Written from its callers.
 */
class DFPAdAction @JvmOverloads constructor(
    private val context: Context,
    private val adLayout: ViewGroup?,
    private val adView: PublisherAdView?,
    private val isInline: Boolean = false
) {
    @JvmField
    var isSharethrough = false

    @JvmField
    var isForceHideAD = false

    @JvmField
    var adDismissed = false

    private var listener: OnAdListener? = null

    /** An ad slot with no container of its own (the old home's carousel ads), telling [listener] whether one came. */
    constructor(context: Context, adView: PublisherAdView?, isInline: Boolean, listener: OnAdListener?) :
        this(context, null, adView, isInline) {
        this.listener = listener
    }

    fun setOnUpdateListener(listener: OnAdListener?) {
        this.listener = listener
    }

    /** The app's global ad values with the screen's values over them. */
    fun getGlobalMap(screenSpecificMap: Map<String, String>): Map<String, String> =
        HashMap<String, String>().apply {
            GlobalAdValues.instance.globalAdData?.invoke()?.forEach { (key, value) -> if (value != null) put(key, value) }
            putAll(screenSpecificMap)
        }

    fun getAllAdsAvailableForUrl(screenSpecificMap: HashMap<String, String>) =
        getAllAdsAvailableForUrl(screenSpecificMap, null)

    fun getAllAdsAvailableForUrl(screenSpecificMap: HashMap<String, String>, proclivity: List<ProclivityDataModel>?) {
        val view = adView ?: return
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (!isInline) adLayout?.visibility = View.VISIBLE
                listener?.onAdAvailable()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener?.onAdNotAvilable()
            }
        }
        val request = PublisherAdRequest.Builder()
        getGlobalMap(screenSpecificMap).forEach { (key, value) -> request.addCustomTargeting(key, value) }
        proclivity?.forEach { request.addCustomTargeting(it.key, it.value) }
        view.loadAd(request.build())
    }

    /** Demo mode's ad: the demo's ad page at [url] in the ad container, in place of a served ad. */
    fun getDemoAd(url: String) {
        val layout = adLayout ?: return
        if (url.isEmpty()) {
            listener?.onAdNotAvilable()
            return
        }
        layout.removeAllViews()
        layout.addView(android.webkit.WebView(context).apply { loadUrl(url) })
        layout.visibility = View.VISIBLE
        listener?.onAdAvailable()
    }

    companion object {
        @JvmField val ADSIZE_1x3 = AdsConstants.ADSIZE_1x3
        @JvmField val ADSIZE_3x2 = AdsConstants.ADSIZE_3x2
        @JvmField val ADSIZE_300x45 = AdsConstants.ADSIZE_300x45
        @JvmField val ADSIZE_300x50 = AdsConstants.ADSIZE_300x50
        @JvmField val ADSIZE_300x61 = AdsConstants.ADSIZE_300x61
        @JvmField val ADSIZE_300x76 = AdsConstants.ADSIZE_300x76
        @JvmField val ADSIZE_300x91 = AdsConstants.ADSIZE_300x91
        @JvmField val ADSIZE_300x106 = AdsConstants.ADSIZE_300x106
        @JvmField val ADSIZE_300x121 = AdsConstants.ADSIZE_300x121
        @JvmField val ADSIZE_300x136 = AdsConstants.ADSIZE_300x136
    }
}
