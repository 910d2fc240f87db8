/*
 * Records each ad request's life in debug mode as AdManager reports it through
 * IAdManagerEventListener callbacks. One lazily built instance keeps one AdDebugInfoApp per
 * request identifier in a concurrent map. Each callback looks that record up, creating it from the
 * request's params on first use, then stamps dates, status, errors, the bundle, app events or
 * counts on it. Requested, failed and loaded events are also passed on to the injected
 * AdDebugInfoManager, and a loaded record is attached to the ad's AdContainer.
 */
package com.welrafen.ads.debug

import android.os.Bundle
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.IAdManagerEventListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAdRequest
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The debug-mode worker of [AdManager]: builds an [AdDebugInfoApp] for each request, follows it
 * through bidding, load and failure, and logs it to the [AdDebugInfoManager].
 */
class AdDebugger private constructor() : IAdManagerEventListener, KoinComponent {
    /**
     * Resolved by Koin on first use, so a module that provides AdDebugInfoManager must be loaded
     * before the first logging callback runs.
     */
    private val infoManager: AdDebugInfoManager by inject()
    /**
     * Keyed by WBMDAdRequest.identifier; a ConcurrentHashMap keeps lookups and inserts consistent
     * when callbacks come from several threads.
     */
    private val infos = ConcurrentHashMap<String, AdDebugInfoApp>()

    companion object {
        // lazy is synchronized by default, so only one instance is built even if getInstance is
        // first called from several threads, and the private constructor allows no other.
        private val shared by lazy { AdDebugger() }

        fun getInstance(): AdDebugger = shared

        /** The debug info with this [AdDebugInfoApp.ID], if one was recorded. */
        fun find(id: String): AdDebugInfoApp? = shared.infos.values.firstOrNull { it.ID == id }
    }

    /**
     * Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so two racing first calls may each
     * build a record, but both get back the one that is stored. The record takes the ad unit, the
     * pos value, the requested sizes, the custom format ids resolved for that ad unit, and the
     * params map. Every later callback about the same identifier updates this same record.
     */
    private fun info(adRequest: WBMDAdRequest): AdDebugInfoApp = infos.getOrPut(adRequest.identifier) {
        val params = adRequest.adParams
        AdDebugInfoApp(
            adUnit = params.adUnitID,
            request = adRequest,
            pos = params.pos.posValue,
            requestAdSizes = params.pos.adSizes.toList(),
            requestCustomNativeIds = params.pos.nativeCustomFormatAdTypes.map { it.getFormatId(params.adUnitID) },
            requestParameters = AdManager.getADParamsMap(params)
        )
    }

    /**
     * Each call resets the start date and sets the status back to loading before the record is
     * logged as requested.
     */
    override fun onLoadAdRequested(adRequest: WBMDAdRequest) {
        val info = info(adRequest)
        info.requestStartDate = Date()
        info.status = AdStatus.loading
        infoManager.logAdRequested(info)
    }

    /**
     * Sets only a fixed message; unlike failed(), no error code or finish date is written.
     */
    override fun onInvalidAdRequest(adRequest: WBMDAdRequest) {
        val info = info(adRequest)
        info.status = AdStatus.failed
        info.errorMessage = "Invalid ad request"
        infoManager.logAdFailed(info)
    }

    /**
     * The record stays keyed by the original request; the bidding-modified request only supplies a
     * second params map, so the original and modified parameters can be shown side by side.
     * Nothing is logged here.
     */
    override fun onBiddingFinished(adRequest: WBMDAdRequest, modifiedAdRequest: WBMDAdRequest) {
        val info = info(adRequest)
        info.biddingFinishedDate = Date()
        info.modifiedParameters = AdManager.getADParamsMap(modifiedAdRequest.adParams)
    }

    /**
     * Keeps the bundle sent with a banner request; nothing is logged.
     */
    override fun onBannerAdRequestInitiated(adRequest: WBMDAdRequest, adBundle: Bundle) {
        info(adRequest).bundle = adBundle
    }

    /**
     * Like the banner case, but also marks the record as a combined banner and native custom
     * request.
     */
    override fun onCombinedBannerAndNativeCustomAdRequestInitiated(adRequest: WBMDAdRequest, adBundle: Bundle) {
        val info = info(adRequest)
        info.bundle = adBundle
        info.isCombinedRequest = true
    }

    /**
     * Banner failures and combined-request failures take the same path through failed().
     */
    override fun onBannerAdFailed(adRequest: WBMDAdRequest, error: LoadAdError) = failed(adRequest, error)

    override fun onCombinedBannerAndNativeCustomAdRequestFailed(adRequest: WBMDAdRequest, error: LoadAdError) = failed(adRequest, error)

    /**
     * Copies the code and message of the LoadAdError and a finish date onto the record, marks it
     * failed, and logs it.
     */
    private fun failed(adRequest: WBMDAdRequest, error: LoadAdError) {
        val info = info(adRequest)
        info.requestFinishedDate = Date()
        info.status = AdStatus.failed
        info.errorCode = error.code
        info.errorMessage = error.message
        infoManager.logAdFailed(info)
    }

    /**
     * Banner and native custom successes both go through loaded(); the view, listener and context
     * are not used here.
     */
    override fun onBannerAdReceived(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer, listener: IAdListener, context: android.content.Context) =
        loaded(adRequest, adContainer)

    override fun onNativeCustomAdReceived(adRequest: WBMDAdRequest, nativeCustomFormatAd: NativeCustomFormatAd, adContainer: AdContainer) =
        loaded(adRequest, adContainer)

    /**
     * Stamps the finish date and the loaded status. Storing the record on the AdContainer lets
     * code that holds the shown ad reach its debug info without this map.
     */
    private fun loaded(adRequest: WBMDAdRequest, adContainer: AdContainer) {
        val info = info(adRequest)
        info.requestFinishedDate = Date()
        info.status = AdStatus.loaded
        adContainer.debugInfo = info
        infoManager.logAdLoaded(info)
    }

    override fun onAppEventReceived(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer?, name: String, info: String?, context: android.content.Context) {
        // A null info is stored as an empty string, and a later event with the same name replaces
        // the earlier value.
        info(adRequest).appEvents[name] = info.orEmpty()
    }

    override fun onAdImpressionRecorded(adRequest: WBMDAdRequest) {
        // Each recorded impression adds one to this request's count.
        info(adRequest).impressions++
    }

    override fun onAdClickRecorded(adRequest: WBMDAdRequest) {
        // Each recorded click adds one to this request's count.
        info(adRequest).clicks++
    }
}
