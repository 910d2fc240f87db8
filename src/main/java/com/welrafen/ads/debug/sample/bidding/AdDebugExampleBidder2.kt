/*
 * Second sample bidding provider with the same flow as AdDebugExampleBidder, but it pauses 100 ms,
 * writes an ExampleBidder2 entry, and always asks for caching.
 */
package com.welrafen.ads.debug.sample.bidding

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.model.WBMDAdRequest

import kotlinx.coroutines.delay

class AdDebugExampleBidder2: AdBiddingProvider() {
    override fun getBidsForRequest(
        context: Context,
        adRequest: WBMDAdRequest,
        completion: () -> Unit
    ) {
        runInBackground({
            delay(100) //sub ad SDK request
            // Replaces, rather than merges into, any bids set by a previous call.
            bids = Bundle()
            bids?.putString("ExampleBidder2", "bid2")
            Log.d("AdBidding", "ExampleBidder2 complete")


            //The caller MUST call this when the request is complete
            completion()
        })
    }

    /**
     * Fixed true, unlike the constructor flag of the first sample.
     */
    override fun shouldCacheBids(): Boolean {
        return true
    }
}
