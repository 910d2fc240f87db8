/*
 * Fetches exchange bids for one ad request and turns the winning bid into targeting values.
 * getBidsForRequest starts a background coroutine that collects the manager's status flow. On a
 * success with winners, processRaltelorExchangeData picks the bid that fits the slot, fills the
 * inherited bids Bundle and stores modifier data under the request identifier. The completion
 * callback runs once collection ends, after a Failure as well as after a Success.
 */
package com.welrafen.ads.bidders.medscapeexchange

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.bidders.apihandler.ApiRequestStatus
import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.bidding.AdBiddingRequestModifierData
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.model.WBMDAdRequest
import kotlinx.coroutines.flow.collectLatest

class RaltelorExchangeBidder(private val raltelorExchangeSettings: RaltelorExchangeSettings, private val shouldCacheBids: Boolean = true ) : AdBiddingProvider() {

    private val adRaltelorExchangeManager: RaltelorExchangeManager

    init {
        eligibleForBidding = true
        adRaltelorExchangeManager = RaltelorExchangeManager(raltelorExchangeSettings)
    }

    override fun getBidsForRequest(context: Context, adRequest: WBMDAdRequest, completion: () -> Unit){
        Log.d("AdBidding","RaltelorExchangeBidder started")
        // Returns at once and calls completion from the background coroutine, so callers can't
        // expect bids to be ready when this returns.
        runInBackground(block = {requestBiddingData(adRequest, completion)},forceToGlobalScope = true)
    }

    private suspend fun requestBiddingData(adRequest: WBMDAdRequest,function: () -> Unit) {
        adRaltelorExchangeManager.fetchRaltelorExchangeData(adRequest).collectLatest {
            when (it) {
                is ApiRequestStatus.Failure -> {
                    showLogs(it.errorMessage)
                }
                is ApiRequestStatus.Loading -> {
                    showLogs("Loading")
                }
                is ApiRequestStatus.Success -> {
                    // A success without winners leaves bids and the modifier data as an earlier
                    // request left them.
                    if(it.value.winners!=null)
                        processRaltelorExchangeData(it.value,adRequest)
                }
            }
        }
        function.invoke()
    }
    private fun showLogs(errorMessage: String) {
        Log.d("AdBidding","RaltelorExchangeBidder Response: $errorMessage")
    }

    private fun processRaltelorExchangeData(data: RaltelorExchangeResponse, adRequest: WBMDAdRequest) {
        Log.d("AdBidding","RaltelorExchangeBidder complete")
        // A new Bundle is made for each processed success, so keys from an earlier response don't
        // carry over, and it stays empty when no winner fits the slot.
        bids =  Bundle()

        var meExchangeRequestingParams = HashMap<String, String>()
        var winnersData: WinnersItem? = null
        var adSize: AdSize? = null

        // The last sorted winner whose size matches one of the slot's ad sizes is kept
        data.winners?.sortedBy { it.price }?.let { winners ->
            winners.forEach { winner ->
                adRequest.adParams.pos.adSizes?.let {
                    for(size in it) {
                        // The winners are sorted by ascending price and later matches overwrite
                        // earlier ones, so the highest-priced fitting bid wins: prices 1.0 at
                        // 300x250, 2.5 at 728x90 and 3.0 at 320x50 against slot sizes 300x250 and
                        // 728x90 keep the 2.5 bid.
                        if(winner.w == size.width && winner.h == size.height) {
                            winnersData = winner
                            adSize = size
                        }
                    }
                }
            }
        }

        adSize?.let {
            winnersData?.getRaltelorExchangeMap()?.let {
                meExchangeRequestingParams.putAll(it)
            }
        }

        winnersData?.let {winner->
            adSize?.let {
                // Set only when a winner matched, and it carries the request parameters, the
                // matched size and the winning price.
                adBiddingRequestModifierData = AdBiddingRequestModifierData(buildRequestParameters(data,winner), it, winner.price)
                adBiddingRequestModifierData?.let { data ->
                    biddingKeyValue?.put(adRequest.identifier,data)
                }
            }
        }

        for (key in meExchangeRequestingParams.keys) {
            bids?.putString(key, meExchangeRequestingParams[key])
        }
    }

    override fun shouldCacheBids(): Boolean {
        return shouldCacheBids
    }

    private fun buildRequestParameters(data: RaltelorExchangeResponse, winner: WinnersItem) : HashMap<String,String> {
        // mcs is width x height, such as 300x250, and oaw is always the fixed value me.
        return hashMapOf(KEY_RORD to data.ord,
            KEY_MCS to "${winner.w}x${winner.h}",
            KEY_IMID to winner.impid,
            KEY_MOA to winner.winnerId,
            KEY_OAW to VALUE_ME)
    }

    companion object {
        const val KEY_RORD = "rord"
        const val KEY_MCS = "mcs"
        const val KEY_MOA = "moa"
        const val KEY_IMID = "imid"
        const val KEY_OAW = "oaw"
        const val VALUE_ME = "me"
    }
}
