/*
 * Supplies the colours for Fast Five Question cards in two ways. One is a fixed default built once
 * from hex strings. The other is a composable that reads the colours from app resources and takes
 * the carousel preamble colours from their own composable. Both return the same FFQColors shape,
 * so callers can use either one.
 */
package com.raltelor.android.fastFiveQuestion.theme

import android.graphics.Color as AndroidColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.raltelor.android.R
import com.raltelor.android.drugs.ffqCarousel.CarouselPreambleColors
import com.raltelor.android.drugs.ffqCarousel.defaultFFQCarouselPreambleColors
import com.raltelor.android.drugs.ffqCarousel.ffqCarouselPreambleColorsComposable
import com.raltelor.android.theme.toColorComp

data class FFQColors(
    val cardTitle: Color,
    val cardTypeTitle: Color,
    val cardButtonBackground: Color,
    val cardButtonTxt: Color,
    val cardBackground: Color,
    val cardDate: Color,
    val carouselPreambleColors: CarouselPreambleColors
)

/**
 * Evaluated once, when the file's class is first initialised, so every caller shares this single
 * immutable instance.
 */
val defaultFFQColors: FFQColors = run {

    /**
     * parseColor throws IllegalArgumentException on a malformed string, which would surface as a
     * failure while this value is initialised.
     */
    val cardTitle = Color(AndroidColor.parseColor("#828D95"))
    val cardBackground = Color(AndroidColor.parseColor("#2B2E31"))
    val cardTypeTitle = Color(AndroidColor.parseColor("#007CB0"))
    val cardButtonBackground = Color(AndroidColor.parseColor("#FFFFFF"))
    val cardButtonTxt = Color(AndroidColor.parseColor("#005b81"))
    val cardDate = Color(AndroidColor.parseColor("#020202"))
    val carouselPreamble = defaultFFQCarouselPreambleColors

    FFQColors(

        cardTitle = cardBackground,
        cardTypeTitle = cardButtonTxt,
        cardButtonBackground = cardTypeTitle,
        cardButtonTxt = cardButtonBackground,
        cardBackground = cardDate,
        cardDate = cardTitle,
        carouselPreambleColors = carouselPreamble

    )
}

@Composable
fun ffqColorsComposable(): FFQColors {

    // Built anew on each call from resources, with each field filled from the local of the same
    // name.
    val cardTitle = toColorComp(R.color.ffq_card_title)
    val cardBackground = toColorComp(R.color.ffq_card_background)
    val cardTypeTitle = toColorComp(R.color.cards_title)
    val cardButtonBackground = toColorComp(R.color.ffq_card_button)
    val cardButtonTxt = toColorComp(R.color.ffq_card_button_txt)
    val cardDate = toColorComp(R.color.ffq_card_date)
    // The preamble colours also come from their composable source, matching the default's use of
    // defaultFFQCarouselPreambleColors.
    val carouselPreamble = ffqCarouselPreambleColorsComposable()

    return FFQColors(
        cardTitle = cardTitle,
        cardTypeTitle = cardTypeTitle,
        cardButtonBackground = cardButtonBackground,
        cardButtonTxt = cardButtonTxt,
        cardBackground = cardBackground,
        cardDate = cardDate,
        carouselPreambleColors = carouselPreamble
    )
}
