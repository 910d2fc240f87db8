/*
 * Gathers bids from the configured bidding providers, waiting a bounded time, then writes their
 * parameters into the request's ad params and returns the request on the main thread. getBidData
 * waits on a background thread, modifyRequestWithBiddingData merges the parameters in place, and
 * runAdRequestOnMain delivers the result. The provider list is read once, when the center is
 * built, and is shared by bidding and cache clearing.
 */
package com.welrafen.ads.bidding

import android.content.Context
import android.util.Log
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.globals.runInMain
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.model.WBMDAdRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume

internal class AdBiddingCenter : KoinComponent {
    companion object {
        /**
         * Timeout in milliseconds, used for each provider's wait and again for the whole wait; it
         * is mutable and shared by all instances.
         */
        var AD_BIDDING_TIME_OUT: Long = 500
    }

    private val adSettings : AdSettings by inject()
    /**
     * Null when the settings have no bidding support; then no provider is asked for bids.
     */
    private val providers : List<AdBiddingProvider>? = adSettings.adAppSupport?.adBiddingSupport?.listOfBiddingProviders

    fun getBidData(context: Context, adRequest: WBMDAdRequest, completion: (WBMDAdRequest) -> Unit) {
        runInBackground {
            Log.d("AdBidding", "Initiated")
            providers?.also { providersList ->
                runBlocking {
                    val deferredTasks = providersList.map { provider ->
                        async {
                            withTimeoutOrNull(AD_BIDDING_TIME_OUT) {
                                suspendCancellableCoroutine { continuation ->
                                    provider.getBidsForRequest(context, adRequest) {
                                        // A provider may call back after its wait was cancelled by
                                        // the timeout; resuming a continuation that is no longer
                                        // active would throw.
                                        if (continuation.isActive) {
                                            continuation.resume(Unit)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // The providers run at the same time, so the total wait stays near one
                        // timeout, e.g. about 500 ms.
                        withTimeout(AD_BIDDING_TIME_OUT) {
                            deferredTasks.awaitAll()
                        }
                    } catch (e: TimeoutCancellationException) {
                        // bids that did not arrive in time are ignored
                    }
                }
            }
            Log.d("AdBidding", "Bidding complete")
            val updatedRequest = modifyRequestWithBiddingData(adRequest = adRequest)
            runAdRequestOnMain(updatedRequest, completion)
        }
    }

    private fun runAdRequestOnMain(modifiedAdRequest: WBMDAdRequest,completion: (WBMDAdRequest) -> Unit) {
        runInMain {
            completion(modifiedAdRequest)
        }
    }

    internal fun clearCache() {
        providers?.forEach { provider -> provider.clearCache() }
    }

    private fun modifyRequestWithBiddingData(adRequest: WBMDAdRequest) : WBMDAdRequest {
        val bidData = adRequest.adParams.adParams
        providers?.also { providersList -> if (providersList.isNotEmpty()) {
            // Providers not eligible for bidding each add all their parameters for this
            // identifier, in list order, so later providers overwrite equal keys.
            providersList.filter { provider -> !provider.isEligibleForBidding() }.forEach {
                val data = it.getBiddingKeyValue()?.get(adRequest.identifier) as? AdBiddingRequestModifierData
                val params = data?.parameters
                if (params != null && bidData != null) {
                    bidData.putAll(params)
                }
            }
            val providersData = providersList.filter { it.isEligibleForBidding() }.mapNotNull { it.getBiddingKeyValue()?.get(adRequest.identifier) as? AdBiddingRequestModifierData }
            // Only the highest-priced eligible bid is used, e.g. 1.2 wins over 0.8. It is written
            // last, so it overrides shared keys.
            var data = providersData.maxByOrNull { it.price }
            val params = data?.parameters
            if (params != null && bidData != null) {
                bidData.putAll(params)
            }
        } else {
            clearCache()
        } } ?: kotlin.run { clearCache() }
        // Returns the same instance, whose params map was changed in place.
        return adRequest
    }
}
