/*
 * Builds the Pos descriptors that pair an integer ad position value with the native custom format
 * types and AdSize banner sizes allowed at that slot. Each factory call returns a new PosData.
 * stickyAdhesive, homeFeed and inline pass through addFormularyIfNeededForTheApp, which reads
 * AdSettings.shared on every call, so their native list depends on the app setting at call time.
 * The other factories return fixed lists, and custom accepts any combination from the caller.
 */
package com.welrafen.ads.model

import com.google.android.gms.ads.AdSize
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

object PosBuilder {

    /**
     * Each constant is the posValue used by the matching factory below; the topPicks,
     * suggestedForYou and aiScreen values are embedded in their names.
     */
    const val POS_STICKY_ADHESIVE = 1006
    const val POS_BRANDALERT_AND_MAN_LAYER = 2005
    const val POS_HOMEFEED = 2022
    const val POS_INLINE = 2420
    const val POS_DRUG_SUBSECTIONS_FIRST_AD_LEADERBOARD = 2520
    const val POS_INTERSCROLLER = 2523
    const val POS_NATIVE_UNDER_DRUG = 2620
    const val POS_PODCAST_SPONSORED_EPISODE = 2800
    const val POS_RESOURCE_BOX = 2900
    const val POS_TOP_PICKS_904 = 904
    const val POS_TOP_PICKS_906 = 906
    const val POS_TOP_PICKS_907 = 907
    const val POS_SUGGESTED_FOR_YOU_916 = 916
    const val POS_SUGGESTED_FOR_YOU_917 = 917
    const val POS_AI_SCREEN_2116 = 2116

    /**
     * With Raltelor this yields three native types, FUNDED_DRIVER, NATIVE_CONNECT and
     * FORMULARY_AD, and two in any other app.
     */
    fun stickyAdhesive(): Pos {
        return addFormularyIfNeededForTheApp(PosData(
            POS_STICKY_ADHESIVE,
            arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT),
            arrayOf(
                AdSizes.BRAND_ALERT_1x1,
                AdSizes.COLLAPSIBLE_BLOCKER_1x3,
                AdSizes.BANNER_FULLWIDTH_MAX80HEIGHT_3x3,
                AdSizes.BANNER_300x50,
                AdSizes.BANNER_320x50
            )
        ))
    }

    /**
     * Example: with Raltelor, the four native types here become five, with FORMULARY_AD appended
     * last.
     */
    fun homeFeed(): Pos {
        return addFormularyIfNeededForTheApp(PosData(
            POS_HOMEFEED,
            arrayOf(
                NativeCustomFormatAdType.HEADLINE,
                NativeCustomFormatAdType.FUNDED_DRIVER,
                NativeCustomFormatAdType.INSTREAM_VIDEO,
                NativeCustomFormatAdType.NATIVE_CONNECT
            ),
            arrayOf(
                AdSizes.COLLAPSIBLE_BLOCKER_1x3,
                AdSizes.BANNER_300x250,
                AdSizes.BANNER_300x340,
                AdSizes.BANNER_300x400,
                AdSizes.BANNER_300x50,
                AdSizes.BANNER_300x500,
                AdSizes.BANNER_320x50,
                AdSizes.BANNER_310x100,
                AdSizes.BANNER_320x100,
            )
        ))
    }

    /**
     * Same native types as drugSubsectionsFirstAdLeaderboard, but this also accepts the 300x340,
     * 300x400 and 300x500 banners, and FORMULARY_AD under Raltelor.
     */
    fun inline(): Pos {
        return addFormularyIfNeededForTheApp(PosData(
            POS_INLINE,
            arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT, NativeCustomFormatAdType.INSTREAM_VIDEO),
            arrayOf(
                AdSizes.COLLAPSIBLE_BLOCKER_1x3,
                AdSizes.BANNER_FULLWIDTH_MAX400HEIGHT_3x1,
                AdSizes.BANNER_300x50,
                AdSizes.BANNER_300x250,
                AdSizes.BANNER_300x340,
                AdSizes.BANNER_300x400,
                AdSizes.BANNER_300x500,
                AdSizes.BANNER_320x50,
                AdSizes.BANNER_310x100,
                AdSizes.BANNER_320x100,
            )
        ))
    }

    fun drugSubsectionsFirstAdLeaderboard(): Pos {
        // Unlike stickyAdhesive, homeFeed and inline, this position never gets the formulary
        // format, even in Raltelor.
        return PosData(
            POS_DRUG_SUBSECTIONS_FIRST_AD_LEADERBOARD,
            arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT, NativeCustomFormatAdType.INSTREAM_VIDEO),
            arrayOf(
                AdSizes.COLLAPSIBLE_BLOCKER_1x3,
                AdSizes.BANNER_FULLWIDTH_MAX400HEIGHT_3x1,
                AdSizes.BANNER_320x50,
                AdSizes.BANNER_300x50,
                AdSizes.BANNER_300x250,
                AdSizes.BANNER_310x100,
                AdSizes.BANNER_320x100,
            )
        )
    }

    /**
     * Native only: the empty size array gives this position no banner sizes.
     */
    fun interScrollerAd(): Pos {
        return PosData(
            POS_INTERSCROLLER,
            arrayOf(NativeCustomFormatAdType.INTERSCROLLER_AD),
            arrayOf()
        )
    }

    fun nativeUnderDrug(): Pos {
        return PosData(
            POS_NATIVE_UNDER_DRUG,
            arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT),
            arrayOf(AdSizes.COLLAPSIBLE_BLOCKER_1x3, AdSizes.POPUP_MANUFACTURER_335x452)
        )
    }

    /**
     * Banner only: no native custom format types, just the brand alert and manufacturer popup
     * sizes.
     */
    fun brandAlertAndManLayer(): Pos {
        return PosData(
            POS_BRANDALERT_AND_MAN_LAYER,
            arrayOf(),
            arrayOf(AdSizes.BRAND_ALERT_1x1, AdSizes.POPUP_MANUFACTURER_335x452)
        )
    }

    /**
     * A single full-width banner size and no native types.
     */
    fun resourceBox(): Pos {
        return PosData(
            POS_RESOURCE_BOX,
            arrayOf(),
            arrayOf(AdSizes.BANNER_FULLWIDTH_MAX400HEIGHT_3x1)
        )
    }

    fun podcastSponsoredEpisode(): Pos {
        return PosData(
            POS_PODCAST_SPONSORED_EPISODE,
            arrayOf(NativeCustomFormatAdType.SPONSORED_EPISODE),
            arrayOf()
        )
    }

    // Raltelor additionally accepts the formulary native format
    private fun addFormularyIfNeededForTheApp(posData: PosData): PosData {

        // `it + arrayOf(...)` builds a new array that is assigned back to the var. Each factory
        // passes a fresh PosData, so FORMULARY_AD is added once; passing the same instance twice
        // would append it twice.
        posData.nativeCustomFormatAdTypes = posData.nativeCustomFormatAdTypes.let {
            // The setting is read here on each call rather than cached, so a Pos built before the
            // setting changes keeps its old list.
            if (AdSettings.shared.adSupportedApp == AdSupportedApp.Raltelor) {
                return@let it + arrayOf(NativeCustomFormatAdType.FORMULARY_AD)
            }
            return@let it
        }

        // Returns the same instance it was given, now mutated, and not a copy.
        return posData
    }

    /**
     * topPicks904, 906 and 907 and suggestedForYou916 and 917 differ only in posValue:
     * FUNDED_DRIVER alone, with no banner sizes.
     */
    fun topPicks904(): Pos {
        return PosData(
            POS_TOP_PICKS_904, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER), arrayOf()
        )
    }

    fun topPicks906(): Pos {
        return PosData(
            POS_TOP_PICKS_906, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER), arrayOf()
        )
    }

    fun topPicks907(): Pos {
        return PosData(
            POS_TOP_PICKS_907, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER), arrayOf()
        )
    }

    fun suggestedForYou916(): Pos {
        return PosData(
            POS_SUGGESTED_FOR_YOU_916, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER), arrayOf()
        )
    }

    fun suggestedForYou917(): Pos {
        return PosData(
            POS_SUGGESTED_FOR_YOU_917, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER), arrayOf()
        )
    }

    /**
     * Not routed through addFormularyIfNeededForTheApp, so FORMULARY_AD is never added here.
     */
    fun aiScreen(): Pos {
        return PosData(
            POS_AI_SCREEN_2116, arrayOf(NativeCustomFormatAdType.FUNDED_DRIVER, NativeCustomFormatAdType.NATIVE_CONNECT), arrayOf(
                AdSizes.BANNER_300x250,
                AdSizes.COLLAPSIBLE_BLOCKER_1x3,
                AdSizes.BANNER_320x50,
                AdSizes.BANNER_300x50
            )
        )
    }

    /**
     * The arrays are stored as given, with nothing added for any app; PosData keeps the caller's
     * array references, so later changes to them show in the returned Pos.
     */
    fun custom(posValue: Int, nativeCustomFormatIds: Array<NativeCustomFormatAdType>, adSizes: Array<AdSize>): Pos {
        return PosData(posValue, nativeCustomFormatIds, adSizes)
    }

}
