package com.raltelor.android.drugs.ffqCarousel

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import com.raltelor.android.R

import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselColor

/**
 * Supplies carousel colors for light and dark modes from color resources.
 */
class FFQCarouselColor(private val context: Context) : EEDColorPallet<CarouselColor> {

    override fun getLightPallet(): CarouselColor {
        // cardBackground and backgroundColor share one resource, so they always match.
        return CarouselColor(
            cardCategory = context.toColor(R.color.ffq_carousel_title),
            cardDescription = context.toColor(R.color.ffq_carousel_desc),
            cardBackground = context.toColor(R.color.home_news_card_background),
            headingText = context.toColor(R.color.ffq_carousel_heading),
            applyAllText = context.toColor(R.color.ffq_carousel_view_all),
            carouselSeparator = context.toColor(R.color.ffq_carousel_divider),
            indicatorActive = context.toColor(R.color.ffq_carousel_active_circle),
            indicatorInactive = context.toColor(R.color.ffq_carousel_in_active_circle),
            backgroundColor = context.toColor(R.color.home_news_card_background),
            isLightOrDark = true,
        )
    }

    /**
     * Uses the same resources as the light palette, and only isLightOrDark differs. Colors resolve
     * against the context's current configuration, not the mode this method names.
     */
    override fun getDarkPallet(): CarouselColor {
        return CarouselColor(
            cardCategory = context.toColor(R.color.ffq_carousel_title),
            cardDescription = context.toColor(R.color.ffq_carousel_desc),
            cardBackground = context.toColor(R.color.home_news_card_background),
            headingText = context.toColor(R.color.ffq_carousel_heading),
            applyAllText = context.toColor(R.color.ffq_carousel_view_all),
            carouselSeparator = context.toColor(R.color.ffq_carousel_divider),
            indicatorActive = context.toColor(R.color.ffq_carousel_active_circle),
            indicatorInactive = context.toColor(R.color.ffq_carousel_in_active_circle),
            backgroundColor = context.toColor(R.color.home_news_card_background),
            isLightOrDark = false,
        )
    }

    // Resolves a color resource to a Compose Color.
    private fun Context.toColor(@ColorRes id: Int) = Color(ContextCompat.getColor(this, id))
}
