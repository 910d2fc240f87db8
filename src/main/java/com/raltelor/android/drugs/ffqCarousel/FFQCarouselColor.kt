/*
 * Maps the app's carousel color resources into the palette type of the shared theme library, with
 * one palette for light mode and one for dark. Both getters read the same resource ids through the
 * stored Context, so they differ only in the isLight flag. Any light or dark difference in the
 * colors therefore comes from Android resource qualifiers, resolved against the configuration of
 * that Context. Each read builds a fresh CarouselColor, so callers get the colors of the Context's
 * current configuration.
 */
package com.raltelor.android.drugs.ffqCarousel

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import com.raltelor.android.R

import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselColor

class FFQCarouselColor(private val context: Context) : EEDColorPallet<CarouselColor> {

    /**
     * This is a custom getter, not a stored value, so every access resolves all nine colors again.
     */
    override val lightPallet: CarouselColor get() {
        return CarouselColor(
            title = context.toColor(R.color.ffq_carousel_title),
            description = context.toColor(R.color.ffq_carousel_desc),
            background = context.toColor(R.color.home_news_card_background),
            heading = context.toColor(R.color.ffq_carousel_heading),
            viewAll = context.toColor(R.color.ffq_carousel_view_all),
            divider = context.toColor(R.color.ffq_carousel_divider),
            activeCircle = context.toColor(R.color.ffq_carousel_active_circle),
            inActiveCircle = context.toColor(R.color.ffq_carousel_in_active_circle),
            separator = context.toColor(R.color.ffq_carousel_divider),
            isLight = true,
        )
    }

    /**
     * It uses the same resource ids as the light palette, and only isLight changes.
     */
    override val darkPallet: CarouselColor get() {
        return CarouselColor(
            title = context.toColor(R.color.ffq_carousel_title),
            description = context.toColor(R.color.ffq_carousel_desc),
            background = context.toColor(R.color.home_news_card_background),
            heading = context.toColor(R.color.ffq_carousel_heading),
            viewAll = context.toColor(R.color.ffq_carousel_view_all),
            divider = context.toColor(R.color.ffq_carousel_divider),
            activeCircle = context.toColor(R.color.ffq_carousel_active_circle),
            inActiveCircle = context.toColor(R.color.ffq_carousel_in_active_circle),
            separator = context.toColor(R.color.ffq_carousel_divider),
            isLight = false,
        )
    }

    // Resolves a color resource to a Compose Color.
    private fun Context.toColor(@ColorRes id: Int) = Color(ContextCompat.getColor(this, id))
}
