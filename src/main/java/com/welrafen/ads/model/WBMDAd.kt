/*
 * WBMDAd wraps one loaded ad, either an Ad Manager banner view or a native custom format
 * container, and hands callers a single View for it, with the banner view taking priority when
 * both are present. The Features checks are reached through overrides that pass straight to the
 * interface defaults. The ad's rendered height comes from a Flutter-reported height or the last
 * measured height, and that height drives the label placement rules together with the position
 * value, the original ad size and the native format id. destroy releases both ad objects and
 * cancels the coroutine scope.
 */
package com.welrafen.ads.model

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.appevent.AdAppEventAdInfo
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdDataContainer
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

import kotlin.ReplaceWith

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * At least one of adManagerAdView or nativeCustomFormatAdDataContainer is expected; posValue is
 * compared against PosBuilder constants by the label rules.
 */
class WBMDAd internal constructor(
    private val adManagerAdView: AdManagerAdView?,
    internal val nativeCustomFormatAdDataContainer: NativeCustomFormatAdDataContainer?,
    private val originalAdSize: AdSize?,
    internal val posValue: Int,
): Features {
    private val TAG: String = "WBMDAd"

    /**
     * Bound to the main thread and cancelled in destroy, so work started in it ends with the ad.
     */
    private val wbmdAdScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts as null and stays null until module code publishes app-event info for this ad.
     */
    internal val adAppEventAdInfoFlow: MutableStateFlow<AdAppEventAdInfo?> = MutableStateFlow(null)
    /**
     * Set by setAdHeaderCloseClickedEvent; each call replaces the previous callback.
     */
    private var adCloseEvent: (() -> Unit)? = null

    /**
     * Last measured rendered height of the ad, 0 if not measured yet.
     */
    internal var lastMeasuredHeight: Int = 0

    init {
        // This check only logs and does not throw, so an ad with neither source is still built and
        // fails later in getOrCreateAdView.
        if (adManagerAdView == null && nativeCustomFormatAdDataContainer == null) {
            Log.e(TAG, "adManagerAdView and nativeCustomFormatAdDataContainer cannot both be null")
        }
    }

    companion object {
        /** Minimum height for an ad to count as large. */
        const val MIN_HEIGHT_LARGE_DP = 250

        /** Minimum height in dp used for an ad. */
        private const val MIN_HEIGHT_SMALL_DP = 50
    }

    /**
     * This override and the ones below call the Features default unchanged, so the interface holds
     * the actual logic.
     */
    override fun convertIfNeeded(adSize: AdSize): AdSize? {
        return super.convertIfNeeded(adSize)
    }

    override fun isNativeAd(wbmdAd: WBMDAd?): Boolean {
        return super.isNativeAd(wbmdAd)
    }
    /**
     * Passes this instance to the Features version.
     */
    @Deprecated(message = "Implementation has been refactored", replaceWith = ReplaceWith("Features.isNativeAd()"))
    fun isNativeAd(): Boolean {
        return isNativeAd(this)
    }

    override fun isInterScrollerAd(wbmdAd: WBMDAd?): Boolean {
        return super.isInterScrollerAd(wbmdAd)
    }

    override fun isInterScrollerAd(iAdParams: IAdParams): Boolean {
        return super.isInterScrollerAd(iAdParams)
    }

    override fun isInterScrollerAd(pos: Int?, nativeCustomFormatAd: NativeCustomFormatAd?): Boolean {
        return super.isInterScrollerAd(pos, nativeCustomFormatAd)
    }

    @Deprecated(message = "Implementation has been refactored", replaceWith = ReplaceWith("Features.isInterScrollerAd()"))
    fun isInterScrollerAd(): Boolean {
        return isInterScrollerAd(this)
    }

    override fun isVideoAd(wbmdAd: WBMDAd?): Boolean {
        return super.isVideoAd(wbmdAd)
    }

    override fun isVideoAd(pos: Int?, nativeCustomFormatAd: NativeCustomFormatAd?): Boolean {
        return super.isVideoAd(pos, nativeCustomFormatAd)
    }

    @Deprecated(message = "Implementation has been refactored", replaceWith = ReplaceWith("Features.isVideoAd()"))
    fun isVideoAd(): Boolean {
        return isVideoAd(this)
    }

    override fun isHomeFeedAd(wbmdAdRequest: WBMDAdRequest): Boolean {
        return super.isHomeFeedAd(wbmdAdRequest)
    }

    override fun isPlaceHolderEnabled(adParams: IAdParams): Boolean {
        return super.isPlaceHolderEnabled(adParams)
    }

    override fun isBlockerAd(adSize: AdSize?): Boolean {
        return super.isBlockerAd(adSize)
    }

    override fun isManAd(adSize: AdSize?): Boolean {
        return super.isManAd(adSize)
    }

    override fun isFormularyStickyAd(customFormatId: String?, pos: Int?): Boolean {
        return super.isFormularyStickyAd(customFormatId, pos)
    }

    override fun isFormularyDynamicAd(customFormatId: String?, pos: Int?): Boolean {
        return super.isFormularyDynamicAd(customFormatId, pos)
    }

    override fun isAdPreloadEnabled(adParams: IAdParams): Boolean {
        return super.isAdPreloadEnabled(adParams)
    }

    override fun isStickyAdhesiveAdPos(pos: Pos): Boolean {
        return super.isStickyAdhesiveAdPos(pos)
    }

    override fun isHandledAsManAd(wbmdAdRequest: WBMDAdRequest, adManagerAdView: AdManagerAdView, adContainer: AdContainer): Boolean {
        return super.isHandledAsManAd(wbmdAdRequest, adManagerAdView, adContainer)
    }

    /** @property isFlutterNativeAd Utility property to determine if this is a native Flutter Ad */
    val isFlutterNativeAd: Boolean get() = nativeCustomFormatAdDataContainer?.isFlutterAd ?: false

    /** Provide the Native Custom Format Ad Flutter Height if available */
    internal fun getFlutterHeightFlow(): StateFlow<Int>? {
        // Null when the ad has no native container.
        return nativeCustomFormatAdDataContainer?.adFlutterHeightFlow
    }

    /**
     * Returns the Flutter height if positive, otherwise the last measured height, otherwise 0.
     */
    internal fun getEffectiveHeight(flutterAdHeight: Int = 0): Int {
        // Example: a Flutter height of 120 returns 120 whatever was measured. A Flutter height of
        // 0 with a measured height of 300 returns 300.
        return when {
            flutterAdHeight > 0 -> flutterAdHeight
            lastMeasuredHeight > 0 -> lastMeasuredHeight
            else -> 0
        }
    }

    /**
     * Build and return the [adManagerAdView] (Deprecated) or [nativeCustomFormatAdDataContainer.buildView]
     * (Preferred).
     */
    fun adView(context: Context): View {
        // Returns the same banner view on every call when one exists, otherwise the container's
        // buildView.
        return getOrCreateAdView()
    }

    private fun getOrCreateAdView(): View {
        // The banner view wins even if a native container is also present.
        adManagerAdView?.let { return it }

        // we are ready to build the viewGroup
        if (nativeCustomFormatAdDataContainer == null) {
            // Reached only when both sources are null, the case that init only logs.
            throw IllegalArgumentException("nativeCustomFormatAdDataContainer cannot be null")
        }
        return nativeCustomFormatAdDataContainer.buildView
    }

    /**
     * Computes the minimum height in pixels for an ad (50dp).
     */
    internal fun getMinimumHeightForPos(context: Context): Int {
        // Example: at density 2.0 the 50 dp become 100 px, and at density 1.5 they become 75 px;
        // toInt truncates any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_HEIGHT_SMALL_DP.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * Returns the height used by the debug label.
     * Returns the cached rendered height if measured; otherwise returns the static ad size height.
     * Returns 0 if adSize is unknown.
     */
    internal fun getDebugDisplayHeight(): Int {
        // A measured height takes precedence over the static size, so the label reflects what
        // actually rendered once layout has happened.
        return when {
            lastMeasuredHeight > 0 -> lastMeasuredHeight
            originalAdSize != null -> originalAdSize.height
            else -> 0
        }
    }

    /**
     * The "scroll for more content" label is shown at the top only for large ads at the
     * professional positions that are neither small banners, headline ads, nor first/last in the list.
     */
    internal fun shouldShowScrollForMoreContentLabelAtTop(isFirstOrLastAdInTheList: Boolean, height: Int = 0): Boolean {
        // The original size is compared by equality against these fixed banner sizes; a null size
        // never matches.
        val isSmallBanner = listOf(
            AdSizes.BANNER_320x50,
            AdSizes.BANNER_300x50,
            AdSizes.BANNER_310x100,
            AdSizes.BANNER_320x100,
        ).contains(originalAdSize)
        val isProfessionalPos = listOf(PosBuilder.POS_HOMEFEED, PosBuilder.POS_INLINE, PosBuilder.POS_AI_SCREEN_2116).contains(posValue)
        // A positive height argument overrides the cached measurement. Example: height 0 with a
        // measured 300 counts as large, while height 200 does not, even with a measured 300.
        val isLarge = (if (height <= 0) lastMeasuredHeight else height) >= MIN_HEIGHT_LARGE_DP
        // All six conditions must hold, so a sticky adhesive position, whose label goes on top,
        // never gets this label.
        return !isSmallBanner &&
            !shouldShowAdLabelAtTop() &&
            isProfessionalPos &&
            !isFirstOrLastAdInTheList &&
            !isHeadlineAd() &&
            isLarge
    }

    internal fun shouldShowBottomLabel(): Boolean {
        // The sticky adhesive position shows its label at the top, so it never gets a bottom
        // label.
        if (shouldShowAdLabelAtTop()) {
            return false
        }
        // Among the remaining ads, only non-native ads get the bottom label.
        return !isNativeAd()
    }

    internal fun shouldShowTopLabel(isFirstOrLastAdInTheList: Boolean, height: Int): Boolean {
        // The top label follows exactly the scroll-for-more-content rule.
        return shouldShowScrollForMoreContentLabelAtTop(isFirstOrLastAdInTheList, height)
    }

    private fun isHeadlineAd(): Boolean {
        // Returns false when there is no native ad or no format id to look up.
        val customTemplateId = this.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd?.customFormatId ?: return false
        return NativeCustomFormatAdType.findSupportedAdType(customTemplateId) == NativeCustomFormatAdType.HEADLINE
    }

    internal fun shouldShowAdLabelAtTop(): Boolean {
        return posValue == PosBuilder.POS_STICKY_ADHESIVE
    }

    fun resume() {
        // Only the banner view has a lifecycle to resume; native ads are left untouched, as they
        // are in pause.
        adManagerAdView?.resume()
    }

    fun pause() {
        adManagerAdView?.pause()
    }

    fun setAdHeaderCloseClickedEvent(closeEvent: () -> Unit) {
        adCloseEvent = closeEvent
    }

    fun destroy() {
        // Destroys both ad objects if present, then cancels the scope, after which no new
        // coroutines can start in it.
        adManagerAdView?.destroy()
        this.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd?.destroy()
        wbmdAdScope.cancel()
    }
}
