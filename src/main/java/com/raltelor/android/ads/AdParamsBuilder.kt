package com.raltelor.android.ads

import android.util.Log
import com.raltelor.android.ads.component.AdParams
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.AdSizes
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import java.util.HashMap

/**
 * Creates the IAdParams objects for the different ad positions in the app.
 */
object AdParamsBuilder {
    /** Native article header banner **/
    @JvmOverloads
    fun nativeArticleHeaderBannerAd(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        // The default pvidProvider returns null; @JvmOverloads gives Java callers an overload that
        // omits it.
        return AdParams(
                PosBuilder.custom(
                        POS_NATIVE_ARTICLE_HEADER,
                        arrayOf(),
                        arrayOf(
                                AdSizes.BANNER_320x50,
                                AdSizes.BANNER_300x50
                        )
                ),
                additionalParams,
                pvidProvider
        )
    }

    /**
     * The only builder here that also accepts the instream-video native format. Its size list runs
     * from 320x50 banners to a 1x3 collapsible blocker.
     */
    fun inlineFirstAdNativeArticles(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        return AdParams(
                PosBuilder.custom(
                        posValue = 2420,
                        arrayOf(NativeCustomFormatAdType.INSTREAM_VIDEO),
                        arrayOf(
                                AdSizes.BANNER_320x50,
                                AdSizes.BANNER_310x100,
                                AdSizes.BANNER_320x100,
                                AdSizes.BANNER_300x50,
                                AdSizes.BANNER_300x250,
                                AdSizes.COLLAPSIBLE_BLOCKER_1x3
                        )
                ),
                additionalParams, pvidProvider)
    }

    /** Resource Bucket **/

    fun drugSectionDataAdapterResourceBucketAd(additionalParams: HashMap<String, String>): AdParams {
        return AdParams(
                PosBuilder.resourceBox(),
                additionalParams
        )
    }

    /** Adhesive Footer **/
    @JvmOverloads
    fun adhesiveFooterAd(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        return AdParams(
                PosBuilder.stickyAdhesive(),
                additionalParams,
                pvidProvider
        )
    }

    /** Native Under Drug **/
    fun nativeUnderDrugAd(additionalParams: HashMap<String, String>) : IAdParams {
        return AdParams(PosBuilder.nativeUnderDrug(), additionalParams);
    }

    /** Inline **/
    @JvmOverloads
    fun inlineAd(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        return AdParams(
            PosBuilder.inline(),
            additionalParams,
            pvidProvider
        )
    }

    /** Home Feed **/
    fun homeFeedAd(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        // Without @JvmOverloads, Java callers must pass pvidProvider explicitly; the null default
        // applies only from Kotlin.
        return AdParams(
                PosBuilder.homeFeed(),
                additionalParams,
                pvidProvider
        )
    }

    /** InterScroller Ad **/
    fun interScrollerAd(additionalParams: HashMap<String, String>): IAdParams {
        return AdParams(PosBuilder.interScrollerAd(), additionalParams)
    }

    /** Brand Alert and Manufacturer Layer**/
    @JvmOverloads
    fun brandAlertAndManLayerAd(additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        return AdParams(
                PosBuilder.brandAlertAndManLayer(),
                additionalParams,
                pvidProvider
        )
    }

    /**
     * Ad params for a block that should render no ad.
     * **/
    fun emptyAd(): IAdParams {
        // Position 0 with no formats, no sizes and null extra params. Unsupported funded-driver
        // positions fall back to this.
        return AdParams(PosBuilder.custom(0, arrayOf(), arrayOf()), null)
    }

    /**
     * Funded-driver slots within the Home feed blocks (`SuggestedForYou` and `TopPicks`).
     *
     * Supported positions:
     *  - SuggestedForYou: 916, 917
     *  - TopPicks: 904, 906, 907
     *
     * Any other [position] has no supported Pos and is not rendered:
     * [unsupportedPositionReporter] is invoked and [emptyAd] is returned.
     */
    @JvmOverloads
    fun suggestedForYouAd(position: Int, additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        // A null Pos, whether from an unknown block or an unknown position, returns early, so the
        // reporter runs exactly once and AdParams is never built.
        val pos = fundedDriverPosProvider(BLOCK_SUGGESTED_FOR_YOU, position)
            ?: return unsupportedFundedDriverPosition(BLOCK_SUGGESTED_FOR_YOU, position)
        return AdParams(
            pos,
            additionalParams,
            pvidProvider
        )
    }

    /**
     * Mirrors suggestedForYouAd with the TopPicks positions 904, 906 and 907. For example, 905
     * reports and returns emptyAd.
     */
    @JvmOverloads
    fun topPicksAd(position: Int, additionalParams: HashMap<String, String>, pvidProvider: () -> String? = { null }): IAdParams {
        val pos = fundedDriverPosProvider(BLOCK_TOP_PICKS, position)
            ?: return unsupportedFundedDriverPosition(BLOCK_TOP_PICKS, position)
        return AdParams(
            pos,
            additionalParams,
            pvidProvider
        )
    }

    private const val TAG = "AdParamsBuilder"
    private const val POS_NATIVE_ARTICLE_HEADER = 2004

    /**
     * Matched by string equality in defaultFundedDriverPos, so any other block name yields null
     * for every position.
     */
    const val BLOCK_SUGGESTED_FOR_YOU = "SuggestedForYou"
    const val BLOCK_TOP_PICKS = "TopPicks"

    /**
     * Handles a funded-driver [position] that has no supported [Pos] in the
     * caller's block: reports it through [unsupportedPositionReporter] and
     * returns [emptyAd] so nothing is rendered.
     */
    private fun unsupportedFundedDriverPosition(block: String, position: Int): IAdParams {
        // The reporter is not guarded here, so an exception from a replaced reporter escapes
        // before emptyAd is returned. Only the default reporter swallows errors.
        unsupportedPositionReporter(block, position)
        return emptyAd()
    }

    /**
     * Default reporter for an unsupported funded-driver position. Logs a warning;
     * any exception thrown while logging is ignored.
     */
    private fun defaultUnsupportedPositionReporter(block: String, position: Int) {
        // In plain JVM unit tests the android.jar stub of Log.w throws. Catching it keeps the
        // fallback returning emptyAd.
        try {
            Log.w(
                TAG,
                "unsupported funded-driver position $position for block $block — no ad loaded"
            )
        } catch (_: Exception) {
            // Logging failures are non-fatal.
        }
    }

    /**
     * Resolves the funded-driver [Pos] for a block/position pair. Defaults to
     * [defaultFundedDriverPos]; internal + var so tests can override it.
     */
    internal var fundedDriverPosProvider: (block: String, position: Int) -> Pos? =
        ::defaultFundedDriverPos

    /**
     * The unsupported-position reporter. Defaults to [defaultUnsupportedPositionReporter];
     * tests may replace it. Reset in [resetFundedDriverPosProviderForTesting].
     */
    internal var unsupportedPositionReporter: (block: String, position: Int) -> Unit =
        ::defaultUnsupportedPositionReporter

    /**
     * Positions belong to a block. For example, ("SuggestedForYou", 904) is null even though 904
     * is valid for TopPicks.
     */
    private fun defaultFundedDriverPos(block: String, position: Int): Pos? = when (block) {
        BLOCK_SUGGESTED_FOR_YOU -> when (position) {
            916 -> PosBuilder.suggestedForYou916()
            917 -> PosBuilder.suggestedForYou917()
            else -> null
        }
        BLOCK_TOP_PICKS -> when (position) {
            904 -> PosBuilder.topPicks904()
            906 -> PosBuilder.topPicks906()
            907 -> PosBuilder.topPicks907()
            else -> null
        }
        else -> null
    }

    /** Test-only: restore the default provider + reporter after a test overrides them. */
    internal fun resetFundedDriverPosProviderForTesting() {
        // Both fields live on a singleton object, so an override left in place would carry into
        // later tests in the same process.
        fundedDriverPosProvider = ::defaultFundedDriverPos
        unsupportedPositionReporter = ::defaultUnsupportedPositionReporter
    }
}
