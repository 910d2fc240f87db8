/*
 * Turns an ad label value into the text to show, by lowercasing it and matching it against the
 * enum's keys. It also turns a "#RRGGBB" color string into a color int, or null when the string
 * has the wrong shape.
 */
package com.welrafen.ads.model

import android.content.Context
import android.graphics.Color
import com.welrafen.ads.R
import com.welrafen.ads.utils.WBMDLocalization

class AdLabel {
    companion object {
        fun parse(context: Context, value: String?): String {
            // Lowercasing makes the match case-insensitive. A null value stays null, matches no
            // key and falls through to the default label.
            val label = value?.lowercase()
            return if (label == AdLabelKey.InformationFromIndustry.value || label == AdLabelKey.Ifi.value) {
                context.getString(R.string.ad_label_ifi)
            } else if (label == AdLabelKey.Advertisement.value) {
                WBMDLocalization.localizedIfEnabled(context, R.string.ad_label)
            } else if (label == AdLabelKey.Blank.value) {
                ""
            } else if (label == AdLabelKey.Ifg.value) {
                context.getString(R.string.ad_label_ifg)
            } else {
                // Unknown or null values get the same text as "advertisement".
                WBMDLocalization.localizedIfEnabled(context, R.string.ad_label)
            }
        }

        fun parseTextColor(color: String?): Int? {
            // Only a 7-character string starting with '#' reaches parseColor, e.g. "#1A2B3C".
            // "#ABC" or an 8-digit alpha form returns null.
            return if (color != null && color.length == 7 && "#" == color.first().toString()) {
                Color.parseColor(color)
            } else {
                null
            }
        }
    }

    enum class AdLabelKey(val value: String) {
        InformationFromIndustry("information from industry"),
        Advertisement("advertisement"),
        Blank("blank"),
        Ifi("ifi"),
        Ifg("ifg")
    }
}
