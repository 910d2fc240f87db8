package com.welrafen.ads.bidding

import android.content.Context
import android.os.Bundle
import com.welrafen.ads.model.WBMDAdRequest

/**
 * One bidder asked before an ad request: it fills [bids] and, keyed by request identifier,
 * [biddingKeyValue], then calls the completion.
 */
abstract class AdBiddingProvider {
    var bids: Bundle? = null
    var eligibleForBidding: Boolean = false
    var adBiddingRequestModifierData: AdBiddingRequestModifierData? = null
    @get:JvmName("biddingKeyValueMap")
    var biddingKeyValue: HashMap<String, Any>? = HashMap()

    abstract fun getBidsForRequest(context: Context, adRequest: WBMDAdRequest, completion: () -> Unit)

    open fun shouldCacheBids(): Boolean = false

    fun isEligibleForBidding(): Boolean = eligibleForBidding

    fun getBiddingKeyValue(): HashMap<String, Any>? = biddingKeyValue

    open fun clearCache() {
        if (!shouldCacheBids()) {
            bids = null
            biddingKeyValue?.clear()
        }
    }
}
