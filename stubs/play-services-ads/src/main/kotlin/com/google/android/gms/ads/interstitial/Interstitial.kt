// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.FullScreenContentCallback

abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    abstract val adUnitId: String
    abstract fun show(activity: Activity)
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
