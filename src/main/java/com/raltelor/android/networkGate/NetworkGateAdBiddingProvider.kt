/*
 * Attaches a "tug" key-value, taken from NetworkGate data, to ad bidding requests.
 * getBidsForRequest writes "0" at once. It then resolves the real value in the background through
 * resolveTugValue, which checks a remote flag, then the active interactor's contentId, then the
 * SDK cache, and finally runs one cold fetch per contentId that concurrent callers share through
 * inFlightColdFetches. Interactor callbacks are posted to mainScope. Completion runs only after
 * the final value is written.
 */
package com.raltelor.android.networkGate

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.bidding.AdBiddingRequestModifierData
import com.welrafen.ads.extensions.getCookiesString
import com.welrafen.ads.globals.runInBackground
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.model.WBMDAdRequest
import com.beltenex.networkgate.api.NetworkGateCampaignRegistry
import com.beltenex.networkgate.api.NetworkGateConfig
import com.beltenex.networkgate.api.NetworkGateError
import com.beltenex.networkgate.api.NetworkGateInteractor
import com.beltenex.networkgate.api.NetworkGateSdk
import com.beltenex.networkgate.api.ServiceEnvironment
import com.beltenex.networkgate.domain.model.NetworkGateData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Each dependency is a lambda called on every resolve, so the flag, the active interactor and the
 * SDK are read fresh each time rather than captured at construction.
 */
class NetworkGateAdBiddingProvider(
    internal val isFeatureEnabled: () -> Boolean = { isNetworkGateCampaignEnabled() },
    internal val getActiveInteractor: () -> NetworkGateInteractor? = { NetworkGateCampaignRegistry.active },
    internal val sdkProvider: () -> NetworkGateSdk = { NetworkGateSdk.shared },
    internal val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) : AdBiddingProvider() {

    companion object {
        /**
         * Passed as timeoutMs in buildConfig, so it bounds the cold fetch.
         */
        const val SDK_FETCH_TIMEOUT_MS = 500L
        private const val DEFAULT_TUG_VALUE = "0"

        private fun isNetworkGateCampaignEnabled(): Boolean =
            FirebaseRemoteConfig.getInstance().getBoolean("campaign_service_network_gate_enabled")
    }

    // Carries the tug alongside either the fetched data or an error; dispatchColdFetchResult
    // checks data first.
    private data class ColdFetchResult(
        val tugValue: String,
        val data: NetworkGateData? = null,
        val error: NetworkGateError? = null,
    )

    // Deduplicates concurrent NetworkGate fetches per contentId. Cleaned up in resolveTugValue's `finally`.
    private val inFlightColdFetches = ConcurrentHashMap<String, CompletableDeferred<ColdFetchResult>>()

    init {
        eligibleForBidding = false
    }

    override fun getBidsForRequest(
        context: Context,
        adRequest: WBMDAdRequest,
        completion: () -> Unit
    ) {
        // Written before any background work, so the request already carries "0" if resolution is
        // slow or fails.
        setTugValue(DEFAULT_TUG_VALUE, adRequest)

        runInBackground({
            // Cancellation is held rather than thrown immediately, so the value is still written
            // and completion still runs before it is rethrown below.
            var cancelled: CancellationException? = null
            val tugValue = try {
                resolveTugValue()
            } catch (ce: CancellationException) {
                cancelled = ce
                null
            } catch (_: Exception) {
                // Never let an unexpected failure propagate and drop the ad request upstream;
                // continue with the DEFAULT_TUG_VALUE ("0").
                null
            }
            // NonCancellable lets setTugValue and completion run even after the surrounding
            // coroutine has been cancelled.
            withContext(NonCancellable) {
                // Null or blank results fall back to "0"; for example, no active interactor makes
                // resolveTugValue return null, so "0" is written.
                setTugValue(tugValue?.takeIf { it.isNotBlank() } ?: DEFAULT_TUG_VALUE, adRequest)
                completion()
            }
            cancelled?.let { throw it }
        })
    }

    internal suspend fun resolveTugValue(config: NetworkGateConfig = buildConfig()): String? {
        // With the flag off, no interactor or SDK call is made.
        if (!isFeatureEnabled()) return DEFAULT_TUG_VALUE

        val interactor = getActiveInteractor() ?: return null
        val request = interactor.getNetworkGateRequest()
        val contentId = request.contentId
        if (contentId.isBlank()) return DEFAULT_TUG_VALUE

        val sdk = sdkProvider()

        // Fast path: cache hit, forward to the active interactor.
        val cached = sdk.getCachedData(contentId)
        // An empty bundleId counts as a cache miss.
        val cachedTug = cached?.bundleId.orEmpty()
        if (cachedTug.isNotEmpty()) {
            notifyOnMain { cached?.let { interactor.onNetworkGateResponseReceived(it) } }
            return cachedTug
        }

        // The interactor does not allow a network call: only cached data can be served.
        if (!interactor.shouldCallNetworkGateAPI) {
            val guardCached = sdk.getCachedData(contentId)
            val guardTug = guardCached?.bundleId.orEmpty()
            if (guardTug.isNotEmpty()) {
                notifyOnMain { guardCached?.let { interactor.onNetworkGateResponseReceived(it) } }
                return guardTug
            }
            // No cached data — cold fetch is blocked by the interactor's subsection filter.
            notifyOnMain {
                interactor.onNetworkGateFetchFailed(
                    NetworkGateError.APIError(
                        Exception("NetworkGate subsection guard: no cached data for contentId=$contentId")
                    )
                )
            }
            return DEFAULT_TUG_VALUE
        }

        // Dedup: await an in-flight fetch, then deliver its result.
        inFlightColdFetches[contentId]?.let { existing ->
            return awaitInFlightColdFetch(existing, interactor)
        }
        val deferred = CompletableDeferred<ColdFetchResult>()
        // putIfAbsent settles the race when two callers both miss the check above: only one
        // becomes the fetch owner, and the other awaits the owner's deferred.
        val winner = inFlightColdFetches.putIfAbsent(contentId, deferred)
        if (winner != null) {
            return awaitInFlightColdFetch(winner, interactor)
        }

        try {
            val data = sdk.fetchNetworkGateDataSync(config, request)
            val tug = data?.bundleId.orEmpty()
            val result = if (tug.isNotEmpty()) {
                ColdFetchResult(tugValue = tug, data = data)
            } else {
                ColdFetchResult(
                    tugValue = DEFAULT_TUG_VALUE,
                    error = NetworkGateError.APIError(Exception("NetworkGate cold-path returned no data")),
                )
            }
            // Completed before this caller dispatches, so waiters resume right away; each waiter
            // then notifies its own interactor.
            deferred.complete(result)
            dispatchColdFetchResult(result, interactor)
            return result.tugValue
        } catch (ce: CancellationException) {
            // Waiters blocked in await receive this same exception.
            deferred.completeExceptionally(ce)
            throw ce
        } catch (t: Throwable) {
            deferred.completeExceptionally(t)
            throw t
        } finally {
            // The two-argument remove deletes the entry only if it is still this deferred, so a
            // newer fetch registered under the same contentId is left in place.
            inFlightColdFetches.remove(contentId, deferred)
        }
    }

    private suspend fun awaitInFlightColdFetch(
        inFlightFetch: CompletableDeferred<ColdFetchResult>,
        interactor: NetworkGateInteractor,
    ): String {
        // Throws if the owner's fetch failed; getBidsForRequest catches the exception and falls
        // back to "0".
        val result = inFlightFetch.await()
        dispatchColdFetchResult(result, interactor)
        return result.tugValue
    }

    private fun dispatchColdFetchResult(result: ColdFetchResult, interactor: NetworkGateInteractor) {
        result.data?.let {
            notifyOnMain { interactor.onNetworkGateResponseReceived(it) }
            // Returning here means a result that holds data never also reports its error.
            return
        }
        result.error?.let {
            notifyOnMain { interactor.onNetworkGateFetchFailed(it) }
        }
    }

    private fun buildConfig(): NetworkGateConfig = NetworkGateConfig(
        isEnabled = true,
        cookiesString = AdSettings.shared.getCookiesString(),
        environment = ServiceEnvironment.PRODUCTION,
        timeoutMs = SDK_FETCH_TIMEOUT_MS,
    )

    private fun notifyOnMain(block: () -> Unit) {
        // Fire-and-forget: resolveTugValue returns without waiting for the callback to run.
        mainScope.launch { block() }
    }

    override fun shouldCacheBids(): Boolean = true

    private fun setTugValue(tugValue: String, adRequest: WBMDAdRequest) {
        // Blank is guarded again here, since this method is also called directly with the default.
        val data = AdBiddingRequestModifierData(
            hashMapOf("tug" to tugValue.ifBlank { DEFAULT_TUG_VALUE }),
            AdSize.BANNER,
            0.0
        )
        adBiddingRequestModifierData = data
        // Also stored per request identifier, but only when biddingKeyValue is non-null.
        biddingKeyValue?.put(adRequest.identifier, data)
    }
}
