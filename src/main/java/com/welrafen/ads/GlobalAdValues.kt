/*
 * Holds process-wide ad hooks in one lazily created instance: bidding providers, a supplier of
 * shared ad data, and app and native-ad event listeners, all null until the app assigns them.
 */
package com.welrafen.ads

import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.manager.INativeAdEventListener

import java.util.HashMap

class GlobalAdValues private constructor() {
    var biddingProviders: Array<AdBiddingProvider>? = null
    var globalAdData: (() -> HashMap<String,String?>)? = null
    var globalAppEventListener: IAppEventListener? = null
    var globalNativeAdEventListener: INativeAdEventListener? = null

    companion object {
        private val lazyInstance = lazy {
            GlobalAdValues()
        }

        val instance: GlobalAdValues
            get() {
                return lazyInstance.value
            }
    }
}
