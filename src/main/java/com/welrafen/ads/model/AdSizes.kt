/*
 * Holds the fixed ad sizes, groups some of them into arrays that Features checks against, and maps
 * placeholder sizes to screen-width sizes. The Context is injected by Koin lazily on first use, so
 * conversionSizes needs Koin started before it is called. Its map is rebuilt on each call, so the
 * width follows the current display.
 */
package com.welrafen.ads.model

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.extensions.displayWidthInDp
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AdSizes : KoinComponent {
    private val context by inject<Context>()

    /**
     * Falls back to 300 dp when displayWidthInDp returns null.
     */
    private fun fullWidth(): Int = context.displayWidthInDp() ?: 300

    //Dummy ad size for web page blockers
    val BRAND_ALERT_1x1 = AdSize(1, 1)
    /**
     * Like the 1x1 size, this is a marker size listed in blockerSizes, which isBlockerAd checks.
     */
    val COLLAPSIBLE_BLOCKER_1x3 = AdSize(1, 3)

    val ADSIZE_2x8 = AdSize(2, 8)

    //Placeholder sizes, converted to full width sizes in conversionSizes()
    val BANNER_FULLWIDTH_MAX400HEIGHT_3x1 = AdSize(3, 1)
    val BANNER_FULLWIDTH_MAX80HEIGHT_3x3 = AdSize(3, 3)

    val BANNER_300x45 = AdSize(300, 45)
    val BANNER_300x50 = AdSize(300, 50)
    val BANNER_300x61 = AdSize(300, 61)
    val BANNER_300x76 = AdSize(300, 76)
    val BANNER_300x80 = AdSize(300, 80)
    val BANNER_300x91 = AdSize(300, 91)
    val BANNER_300x106 = AdSize(300, 106)
    val BANNER_300x121 = AdSize(300, 121)
    val BANNER_300x136 = AdSize(300, 136)
    val BANNER_300x250 = AdSize(300, 250)
    val BANNER_300x400 = AdSize(300, 400)
    val BANNER_320x50 = AdSize(320, 50)
    val BANNER_320x80 = AdSize(320, 80)
    val BANNER_320x95 = AdSize(320, 95)

    val POPUP_MANUFACTURER_335x452 = AdSize(335, 452)

    val BANNER_300x500 = AdSize(300, 500)
    val BANNER_300x340 = AdSize(300, 340)

    val BANNER_310x100 = AdSize(310, 100)

    val BANNER_320x100 = AdSize(320, 100)

    //Dummy sizes
    internal val blockerSizes by lazy {
        arrayOf(
                BRAND_ALERT_1x1,
                COLLAPSIBLE_BLOCKER_1x3
        )
    }

    /**
     * Built once on first access. isManAd scans it with contains, so a match depends on
     * AdSize.equals.
     */
    internal val popupManAdSizes by lazy {
        arrayOf(
                POPUP_MANUFACTURER_335x452,
        )
    }

    /**
     * Example: on a 411 dp-wide display, a 3x1 key maps to 411x400 and a 3x3 key maps to 411x80.
     * Any other size is absent from the map, so convertIfNeeded returns null for it.
     */
    internal fun conversionSizes(): Map<AdSize, AdSize> {
        return mapOf(
                BANNER_FULLWIDTH_MAX400HEIGHT_3x1 to AdSize(fullWidth(), 400),
                BANNER_FULLWIDTH_MAX80HEIGHT_3x3 to AdSize(fullWidth(), 80),
        )
    }
}
