/*
 * Chooses how a Native Connect ad is drawn. The ad's StyleConfig text asset, lowercased in the
 * default locale, is combined with the numeric ad position to give a list of allowed styles. One
 * style is then drawn from that list at random. getNativeStyleFromPosValue holds the rules, and
 * pickRandomNativeStyle does the asset lookup and the random draw.
 */
package com.welrafen.ads.nativecustomformat

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.BANNER_AD_POS
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.KEY_STYLE_CONFIG
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.NATIVE_AD_STYLE_CONFIG_GRAPHIC_ONLY
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.NATIVE_AD_STYLE_CONFIG_TEXT_GRAPHIC_BODY
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.NATIVE_AD_STYLE_CONFIG_TEXT_ONLY
import com.welrafen.ads.nativecustomformat.NativeConnectStyler.Constants.NATIVE_UNDER_DRUG_AD_POS
import java.util.Locale
import java.util.Random

internal object NativeConnectStyler {

    /**
     * getNativeStyleFromPosValue compares these config values against a lowercased asset, so they
     * must stay lowercase or they will never match.
     */
    object Constants {
        const val NATIVE_UNDER_DRUG_AD_POS = "2620"
        const val BANNER_AD_POS = "1006"

        const val KEY_STYLE_CONFIG = "StyleConfig"
        const val NATIVE_AD_STYLE_CONFIG_TEXT_ONLY = "text only"
        const val NATIVE_AD_STYLE_CONFIG_GRAPHIC_ONLY = "graphic only"
        const val NATIVE_AD_STYLE_CONFIG_TEXT_GRAPHIC = "text and graphic"
        const val NATIVE_AD_STYLE_CONFIG_TEXT_GRAPHIC_BODY = "text and graphic with body"
    }

    fun pickRandomNativeStyle(posValue: String, nativeCustomFormatAd: NativeCustomFormatAd): NativeConnectStyleAd {
        // posValue must be a decimal integer string, or toInt throws NumberFormatException. A
        // missing StyleConfig asset gives null, which matches no config value, so only the
        // position rules apply. For example, "Text Only" becomes "text only" and yields TEXT_AD.
        return getNativeStyleFromPosValue(nativeCustomFormatAd.getText(KEY_STYLE_CONFIG)?.toString()?.lowercase(Locale.getDefault()), posValue.toInt()).let {
            // Every branch returns a non-empty array, so nextInt always gets a positive bound.
            // Each allowed style has the same chance of being picked.
            val randomIndex = Random().nextInt(it.size)
            it[randomIndex]
        }
    }

    // Returns the styles allowed for the given style config and ad position
    private fun getNativeStyleFromPosValue(styleConfig: String?, posValue: Int): Array<NativeConnectStyleAd> {
        // Branches are tried in order and the first match wins. So "graphic only" at position 2620
        // gives TEXT_AD before the general "graphic only" branch is reached. At 1006 it gives only
        // the small graphic style.
        return when {
            styleConfig == NATIVE_AD_STYLE_CONFIG_TEXT_ONLY ||
                    (styleConfig == NATIVE_AD_STYLE_CONFIG_GRAPHIC_ONLY && posValue == NATIVE_UNDER_DRUG_AD_POS.toInt()) -> {
                arrayOf(NativeConnectStyleAd.TEXT_AD)
            }
            styleConfig == NATIVE_AD_STYLE_CONFIG_GRAPHIC_ONLY && posValue == BANNER_AD_POS.toInt() -> {
                arrayOf(NativeConnectStyleAd.GRAPHIC_DRIVER_SMALL_AD)
            }
            // "text and graphic with body" matches only at positions 2022 and 2420. At any other
            // position it falls through to the position-only rules below.
            styleConfig == NATIVE_AD_STYLE_CONFIG_GRAPHIC_ONLY ||
                    (styleConfig == NATIVE_AD_STYLE_CONFIG_TEXT_GRAPHIC_BODY && (posValue == 2022 ||
                            posValue == 2420)) -> {
                arrayOf(NativeConnectStyleAd.GRAPHIC_DRIVER_LARGE_AD, NativeConnectStyleAd.GRAPHIC_DRIVER_SMALL_AD)
            }
            posValue == NATIVE_UNDER_DRUG_AD_POS.toInt() -> {
                arrayOf(NativeConnectStyleAd.TEXT_AD)
            }
            // This branch is reached at 1006 only when the config is not "graphic only". An
            // example is "text and graphic", which picks small graphic or text with equal odds.
            posValue == BANNER_AD_POS.toInt() -> {
                arrayOf(NativeConnectStyleAd.GRAPHIC_DRIVER_SMALL_AD, NativeConnectStyleAd.TEXT_AD)
            }
            else -> {
                // Any other position with an unmatched or missing config allows all three styles,
                // so each has a one-in-three chance.
                NativeConnectStyleAd.entries.toTypedArray()
            }
        }
    }
}
