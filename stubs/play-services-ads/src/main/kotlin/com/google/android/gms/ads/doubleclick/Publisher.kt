// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: its older banner view and request, which the
// app's older screens use. No ad network is reached; every load answers "no fill" on the main thread.
package com.google.android.gms.ads.doubleclick

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.StandIn

class PublisherAdRequest private constructor(targeting: Bundle, exclusions: Set<String>, extras: Map<Class<*>, Bundle>) :
    AdRequest(targeting, exclusions, extras) {
    class Builder : AdRequest.Builder() {
        override fun addCustomTargeting(key: String, value: String): Builder = apply { super.addCustomTargeting(key, value) }
        override fun build(): PublisherAdRequest = PublisherAdRequest(targeting, exclusions, extras)
    }
}

class PublisherAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSizes: Array<AdSize> = emptyArray()
        private set

    fun setAdSizes(vararg sizes: AdSize) { adSizes = arrayOf(*sizes) }

    fun loadAd(adRequest: PublisherAdRequest) {
        StandIn.post { adListener?.onAdFailedToLoad(StandIn.noFill()) }
    }

    fun pause() {}
    fun resume() {}
    fun destroy() {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }
}
