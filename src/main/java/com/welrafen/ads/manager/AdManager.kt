/*
 * Loads Google Ad Manager ads (banners, native custom formats or both, and interstitials) and
 * relays every stage of each request to a chain of worker listeners. A public load call applies
 * any debug overrides to the params, builds a WBMDAdRequest and reports it to the workers. Valid
 * requests go through bidding and then performLoadAd, which picks either a plain banner view or a
 * combined AdLoader. Invalid requests fail at once with code -99. Load, failure, click, impression
 * and app-event callbacks are each fanned out to every worker in list order, and the caller's
 * IAdListener receives the final AdContainer.
 */
package com.welrafen.ads.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AppEventListener
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.welrafen.ads.IAdParams
import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.bidding.AdBiddingCenter
import com.welrafen.ads.debug.AdDebugger
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.extensions.getHuid
import com.welrafen.ads.globals.runInMain
import com.welrafen.ads.manager.worker.AppEventWorker
import com.welrafen.ads.manager.worker.BannerAdWorker
import com.welrafen.ads.manager.worker.BlockerSizeWorker
import com.welrafen.ads.manager.worker.NativeAdWorker
import com.welrafen.ads.manager.worker.SizeOverrideWorker
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.Features
import com.welrafen.ads.model.WBMDAd
import com.welrafen.ads.model.WBMDAdImpressionState
import com.welrafen.ads.model.WBMDAdRequest
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.ads.nativecustomformat.WBMDNativeAdAssembler
import com.welrafen.ads.utils.AdTargetingSDKManager
import com.welrafen.ads.utils.guardedInit
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AdManager(
    appEventListener: IAppEventListener? = null,
    nativeAdEventListener: INativeAdEventListener = DefaultAdEventListener(),
):  Features {

    private val appEventListener: IAppEventListener? = appEventListener
    private val nativeAdEventListener: INativeAdEventListener = nativeAdEventListener

    /**
     * Each worker gets every event in this order, and the debugger, when added in init, comes
     * last, so it sees an event only after these five have handled it.
     */
    private val workers: MutableList<IAdManagerEventListener> = mutableListOf(
        AppEventWorker(),
        BlockerSizeWorker(),
        SizeOverrideWorker(),
        BannerAdWorker(),
        NativeAdWorker(),
    )

    companion object {
        private const val TAG = "WBMDAdManager"

        private var enableEventListener = false

        // The caller's onInitialized runs only inside the MobileAds completion callback, after
        // each adapter's initialization state has been logged, so work placed in it can rely on
        // the SDK having finished starting.
        internal fun configure(context: Context, onInitialized: (() -> Unit)? = null) {
            guardedInit(TAG, "MobileAds.initialize") {
                MobileAds.initialize(context) { initializationStatus ->

                    initializationStatus.adapterStatusMap.forEach { (key, value) ->
                        Log.d(
                            TAG, "key = $key, state = ${value.initializationState.name}, desc = ${value.description}"
                        )
                    }

                    onInitialized?.invoke()
                }
            }
        }

        // Copies the merged targeting map into a Bundle as string extras, skipping null values;
        // this bundle later becomes both custom targeting and the source of excl_cat.
        internal fun getAdExtrasBundle(adParams: IAdParams): Bundle {
            val bundle = Bundle()

            val adParamsMap = ConcurrentHashMap(getADParamsMap(adParams))
            if (adParamsMap.isNullOrEmpty())
                return bundle
            try {
                for ((key, value) in adParamsMap.entries) {
                    value?.let {
                        bundle.putString(key, value)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            return bundle
        }

        // Builds the targeting map from the params' own map or a new one. pos is added only when
        // the map lacks it, so a caller-supplied pos wins: a map with pos "5" keeps "5", and an
        // empty map gets pos.posValue as text. huid is set whenever one is available and replaces
        // any existing huid entry.
        fun getADParamsMap(adParams: IAdParams): HashMap<String, String> {
            val adParamsMap = adParams.adParams ?: HashMap()
            if (!adParamsMap.containsKey("pos"))
                adParamsMap["pos"] = adParams.pos.posValue.toString()

            AdSettings.shared.getHuid()?.let {
                adParamsMap["huid"] = it
            }
            return adParamsMap
        }
    }

    init {
        // Debug mode is read once at construction, so switching it later has no effect on an
        // existing AdManager.
        if (AdSettings.shared.enableDebugMode)
            workers.add(AdDebugger.getInstance())
    }

    /**
     * When ad targeting is disabled this returns without calling the listener at all. Otherwise
     * workers see the request first, and then either bidding runs and the ad loads, or the request
     * is reported invalid and the listener fails with -99.
     */
    @JvmOverloads
    fun loadAd(context: Context, adParams: IAdParams, listener: IAdListener, correlator: String? = null) {
        if (!AdTargetingSDKManager.isAdTargetingEnabled())
            return
        // Debug overrides replace the params before validation, so isValid and every later step
        // use the overridden values.
        val overriddenAdParams = AdDebugStore.overriddenParamsIfAvailable(context, adParams)
        val adRequest = WBMDAdRequest(adParams = overriddenAdParams, correlator = correlator)

        workers.forEach {
            it.onLoadAdRequested(adRequest)
        }

        if (overriddenAdParams.isValid()) {
            val biddingCenter = AdBiddingCenter()
            // Workers receive both the original and the bid-modified request, and only the
            // modified one is loaded.
            biddingCenter.getBidData(context, adRequest) { modifiedAdRequest ->
                workers.forEach {
                    it.onBiddingFinished(adRequest, modifiedAdRequest)
                }
                performLoadAd(context, modifiedAdRequest, null, listener)
            }
        } else {
            workers.forEach {
                it.onInvalidAdRequest(adRequest)
            }
            listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), -99)
        }
    }

    /**
     * Suspending form of the callback loadAd, run on the main thread. It returns the AdContainer
     * for both success and failure and drops the error code, so callers must check adStatus.
     * Unlike the callback form, a disabled-targeting state resumes with a failed container instead
     * of staying silent.
     */
    @JvmOverloads
    suspend fun loadAd(context: Context, adParams: IAdParams, correlator: String? = null): AdContainer = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            if (!AdTargetingSDKManager.isAdTargetingEnabled()) {
                continuation.resume(AdContainer(adStatus = AdStatus.failed))
                return@suspendCancellableCoroutine
            }

            // Bridges the callback result into the suspended call
            val listener = object : IAdListener {
                override fun onAdLoaded(adContainer: AdContainer) {
                    // The isActive check stops a second resume if the coroutine was cancelled or
                    // the SDK reports more than once.
                    if (continuation.isActive) continuation.resume(adContainer)
                }

                override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                    if (continuation.isActive) continuation.resume(adContainer)
                }
            }
            val overriddenAdParams = AdDebugStore.overriddenParamsIfAvailable(context, adParams)
            val adRequest = WBMDAdRequest(adParams = overriddenAdParams, correlator = correlator)

            workers.forEach {
                it.onLoadAdRequested(adRequest)
            }

            if (overriddenAdParams.isValid()) {
                val biddingCenter = AdBiddingCenter()
                biddingCenter.getBidData(context, adRequest) { modifiedAdRequest ->
                    workers.forEach {
                        it.onBiddingFinished(adRequest, modifiedAdRequest)
                    }
                    performLoadAd(context, modifiedAdRequest, null, listener)
                }
            } else {
                workers.forEach {
                    it.onInvalidAdRequest(adRequest)
                }
                listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), -99)
            }
        }
    }

    private fun performLoadAd(context: Context, adRequest: WBMDAdRequest, biddingDataBundle: Bundle?, listener: IAdListener) {
        val adParams = adRequest.adParams
        // A plain banner request is used only when there are sizes and no native custom formats
        val isBannerOnly = adParams.pos.adSizes.isNotEmpty() && adParams.pos.nativeCustomFormatAdTypes.isEmpty()

        // The bidding bundle is merged last, so any key it shares with the targeting extras takes
        // its value from the bid data.
        val adBundle = getAdExtrasBundle(adParams)
        biddingDataBundle?.let {
            adBundle.putAll(it)
        }
        for (key in adBundle.keySet()) {
            Log.d("AdBundle", "$key: ${adBundle.getString(key)}")
        }

        // Examples: sizes [300x250] with no native formats give a single banner view; the same
        // sizes plus a native format, or a native format with no sizes, go through the combined
        // AdLoader.
        if (isBannerOnly) {
            loadBannerAd(context, listener, adRequest, adBundle)
            return
        }
        loadCombinedCustomNativeAndBannerAds(context, listener, adRequest, adBundle)
    }

    /**
     * Interstitial requests skip bidding, and the request carries no correlator. As with loadAd,
     * disabled targeting returns without notifying the listener.
     */
    fun loadInterstitialAd(context: Context, adParams: IAdParams, listener: IAdListener) {
        if (!AdTargetingSDKManager.isAdTargetingEnabled())
            return
        val overriddenAdParams = AdDebugStore.overriddenParamsIfAvailable(context, adParams)
        val request = WBMDAdRequest(adParams = overriddenAdParams)

        workers.forEach {
            it.onLoadAdRequested(request)
        }

        if (overriddenAdParams.isValid()) {
            performInterstitialAdLoad(context, request, listener)
        }
        else {
            workers.forEach {
                it.onInvalidAdRequest(request)
            }
            listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), -99)
        }
    }

    private fun performInterstitialAdLoad(context: Context, adRequest: WBMDAdRequest, listener: IAdListener) {
        val adRequestBuilder = getAdManagerAdRequest(getAdExtrasBundle(adRequest.adParams), adRequest.correlator)
        AdManagerInterstitialAd.load(
            context,
            adRequest.adParams.adUnitID,
            adRequestBuilder,
            object : InterstitialAdLoadCallback() {
                // The interstitial is shown immediately only when the context is an Activity; the
                // listener is told it loaded in both cases, with a container that holds no ad
                // object.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    (context as? Activity)?.let {
                        interstitialAd.show(it)
                    }
                    listener.onAdLoaded(AdContainer(adStatus = AdStatus.loaded))
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), loadAdError.code)
                }
            }
        )
    }

    /**
     * Workers see the request and its bundle before the view exists. The view then requests every
     * size in pos.adSizes, and the SDK reports the size it served through adView.adSize.
     */
    private fun loadBannerAd(context: Context, listener: IAdListener, adRequest: WBMDAdRequest, adBundle: Bundle){
        val adParams = adRequest.adParams
        workers.forEach {
            it.onBannerAdRequestInitiated(adRequest, adBundle)
        }
        val bannerAdView = AdManagerAdView(context)
        bannerAdView.adUnitId = adParams.adUnitID
        bannerAdView.setAdSizes(*adParams.pos.adSizes)

        val adRequestBuilder = getAdManagerAdRequest(adBundle, adRequest.correlator)
        bannerAdView.loadAd(adRequestBuilder)

        bannerAdView.adListener = getAdListener(adRequest, bannerAdView, listener, context, false)
    }

    /**
     * Shared by banner and combined requests. adView is null for combined requests, so onAdLoaded
     * here does nothing there, because the AdLoader's forAdManagerAdView callback handles loaded
     * banners. isCombinedRequest only decides which worker failure event fires.
     */
    private fun getAdListener(adRequest: WBMDAdRequest, adView: AdManagerAdView?, listener: IAdListener,
                              context: Context, isCombinedRequest: Boolean): AdListener {
        return object: AdListener(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView?.let {
                    handleBannerAdLoaded(adRequest, it, listener, context)
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)

                listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), errorCode = adError.code)

                if (isCombinedRequest) {
                    workers.forEach {
                        it.onCombinedBannerAndNativeCustomAdRequestFailed(adRequest, adError)
                    }
                } else {
                    workers.forEach {
                        it.onBannerAdFailed(adRequest, adError)
                    }
                }
            }

            override fun onAdClicked() {
                super.onAdClicked()

                workers.forEach {
                    it.onAdClickRecorded(adRequest)
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()

                // The impression state is set before the workers are notified, so any worker
                // reading impressionStateFlow already sees Recorded.
                adRequest.impressionStateFlow.value = WBMDAdImpressionState.Recorded

                workers.forEach {
                    it.onAdImpressionRecorded(adRequest)
                }
            }
        }
    }

    /**
     * The app event goes first to the constructor's IAppEventListener and then to each worker. The
     * container and view are captured when the banner loads, so each event refers to that load.
     */
    private fun appEventListener(
        adContainer: AdContainer, adRequest: WBMDAdRequest, adView: AdManagerAdView, context: Context, listener: IAdListener
    ): AppEventListener {
        return object: AppEventListener {
            override fun onAppEvent(name: String, info: String?) {
                appEventListener?.onAppEvent(context, name, info, listener)
                workers.forEach {
                    it.onAppEventReceived(adRequest, adView, adContainer, name, info, context)
                }
            }
        }
    }

    /**
     * One AdLoader asks for a banner (when sizes exist) and for every native custom format in pos,
     * so the served response is routed to whichever of these callbacks matches its type.
     */
    private fun loadCombinedCustomNativeAndBannerAds(
        context: Context,
        listener: IAdListener,
        adRequest: WBMDAdRequest,
        adBundle: Bundle
    ) {
        var adParams = adRequest.adParams

        workers.forEach {
            it.onCombinedBannerAndNativeCustomAdRequestInitiated(adRequest, adBundle)
        }
        val adLoaderBuilder = AdLoader.Builder(context, adParams.adUnitID)

        if (!adParams.pos.adSizes.isNullOrEmpty()) {
            adLoaderBuilder.forAdManagerAdView(
                { adView ->
                    handleBannerAdLoaded(adRequest, adView, listener, context)
                },
                *adParams.pos.adSizes
            )
        }

        val currentAdParams = adParams
        adParams.pos.nativeCustomFormatAdTypes.forEach { customFormatAd ->
            adLoaderBuilder.forCustomFormatAd(customFormatAd.getFormatId(currentAdParams.adUnitID), { nativeCustomFormatAd -> // Success listener
                WBMDNativeAdAssembler.nativeAdView(
                    nativeCustomFormatAd, currentAdParams.pos.posValue.toString(),
                    context, appEventListener, nativeAdEventListener, currentAdParams
                ){ nativeCFAdView ->
                    runInMain { //run on main for user view if any
                        // Workers are notified even when view assembly failed; in that case the
                        // container still says loaded but holds a null native data container,
                        // while the listener is told the request failed with -99.
                        val adContainer = AdContainer(
                            adStatus = AdStatus.loaded,
                            ad = WBMDAd(
                                adManagerAdView = null,
                                nativeCustomFormatAdDataContainer = nativeCFAdView,
                                originalAdSize = null,
                                posValue = currentAdParams.pos.posValue
                            )
                        )

                        workers.forEach {
                            it.onNativeCustomAdReceived(adRequest, nativeCustomFormatAd, adContainer)
                        }

                        nativeCFAdView?.let { customNativeAdView ->
                            listener.onAdLoaded(adContainer)

                            var videoController: VideoController? = null

                            val mediaContent = nativeCustomFormatAd.mediaContent
                            if(mediaContent != null) {
                                videoController = mediaContent.videoController
                            }
                            // Open Measurement display tracking is started only for non-video
                            // creatives: no media content, no video controller, or a controller
                            // without video. Any exception while starting it is logged and does
                            // not undo the load already reported.
                            if (mediaContent == null || videoController == null || !videoController.hasVideoContent()) {
                                try {
                                    nativeCustomFormatAd.displayOpenMeasurement?.setView(customNativeAdView.buildView)
                                    nativeCustomFormatAd.displayOpenMeasurement?.start()
                                } catch (e: Exception) {
                                    Log.e("Open Measurement", "Issue with displayOpenMeasurement")
                                }
                            }
                        } ?: run { // view assembly failure case
                            listener.onAdFailed(AdContainer(adStatus = AdStatus.failed), -99)
                        }
                    }
                }
            }, null)
            // Video options are set on the whole builder, so once an INSTREAM_VIDEO type is
            // present they apply to this loader's native requests.
            if (customFormatAd === NativeCustomFormatAdType.INSTREAM_VIDEO) {
                val videoOptions = VideoOptions.Builder()
                    .setCustomControlsRequested(true)
                    .setClickToExpandRequested(false)
                    .build()
                // Setting the native ad options
                val adOptions = NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build()
                adLoaderBuilder.withNativeAdOptions(adOptions)
            }
            adParams = currentAdParams
        }

        val adOptions = AdManagerAdViewOptions.Builder().build()
        adLoaderBuilder.withAdManagerAdViewOptions(adOptions)
        // Failures of the combined request, for both banner and native, arrive through this single
        // listener with the combined flag set.
        adLoaderBuilder.withAdListener(getAdListener(adRequest, null, listener, context, true))

        val adLoader = adLoaderBuilder.build()
        val adRequestBuilder = getAdManagerAdRequest(adBundle, adRequest.correlator)
        adLoader.loadAd(adRequestBuilder)
    }

    /**
     * Turns a loaded banner view into an AdContainer. This method never calls listener.onAdLoaded
     * itself; the listener is passed to each worker's onBannerAdReceived.
     */
    private fun handleBannerAdLoaded(adRequest: WBMDAdRequest, adView: AdManagerAdView, listener: IAdListener, context: Context) {
        val size = adView.adSize
        // A loaded view with no reported size is treated as a failure, and workers receive a
        // locally built LoadAdError with code -99 and message "Invalid Size".
        if (size == null) {
            workers.forEach {
                it.onBannerAdFailed(adRequest, LoadAdError(-99, "Invalid Size", "", null, null))
            }
            listener.onAdFailed(adContainer = AdContainer(adStatus = AdStatus.failed), errorCode = -99)
            return
        }
        // When isBlockerAd accepts the served size, the container is marked loaded but carries no
        // WBMDAd, so callers get no view to display.
        val adContainer = if (isBlockerAd(size)) {
            AdContainer(adStatus = AdStatus.loaded)
        } else {
            AdContainer(
                adStatus = AdStatus.loaded,
                ad = WBMDAd(
                    adManagerAdView = adView,
                    nativeCustomFormatAdDataContainer = null,
                    originalAdSize = size,
                    posValue = adRequest.adParams.pos.posValue
                )
            )
        }

        workers.forEach {
            it.onBannerAdReceived(adRequest, adView, adContainer, listener, context)
        }

        // The app event listener is attached only after the workers have handled the loaded
        // banner.
        adView.appEventListener = appEventListener(adContainer, adRequest, adView, context, listener)
    }

    /**
     * Every non-null bundle value becomes custom targeting as its toString form, including
     * excl_cat itself and any merged bidding values.
     */
    private fun getAdManagerAdRequest(adBundle: Bundle, correlator: String?): AdRequest {
        val adRequestBuilder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()
        for (key in adBundle.keySet()) {
            val value: Any? = adBundle.get(key)
            if (value != null) {
                adRequestBuilder.addCustomTargeting(key, value.toString())
            }
        }
        val excludedCategories = adBundle.getString("excl_cat")?: ""
        //replace "" with excl cats if needed.
        adRequestBuilder.addCategoryExclusion(excludedCategories)

        // The correlator is sent through the AdMob adapter's network extras only when one was
        // provided; otherwise no extras bundle is added.
        if (correlator != null) {
            adRequestBuilder.addNetworkExtrasBundle(
                AdMobAdapter::class.java, Bundle().apply {
                    putString("correlator", correlator)
                }
            )
        }
        return adRequestBuilder.build()
    }
}
