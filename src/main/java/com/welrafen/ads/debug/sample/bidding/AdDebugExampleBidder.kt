/*
 * Sample bidding provider that pauses 200 ms, fills bids with a single fixed ExampleBidder1 entry,
 * and then signals the caller through completion. The constructor flag decides whether these bids
 * are cached.
 */
package com.welrafen.ads.debug.sample.bidding

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.model.WBMDAdRequest

import kotlinx.coroutines.delay

class AdDebugExampleBidder(private val shouldCacheBids: Boolean): AdBiddingProvider() {
    override fun getBidsForRequest(
        context: Context,
        adRequest: WBMDAdRequest,
        completion: () -> Unit
    ) {
        runInBackground({
            delay(200) //sub ad SDK request
            // A fresh Bundle replaces any bids left from an earlier request.
            bids = Bundle()
            bids?.putString("ExampleBidder1", "bid1")
            Log.d("AdBidding", "ExampleBidder1 complete")


            //The caller MUST call this when the request is complete
            completion()
        })
    }

    override fun shouldCacheBids(): Boolean {
        return shouldCacheBids
    }
}
