/*
 * Supplies preamble color sets in two ways: a fixed default built from hex strings, and a
 * composable that fills the same three slots from color resources.
 */
@file:JvmName("CarouselPreambleColorsKt")

package com.raltelor.android.drugs.ffqCarousel

import android.graphics.Color.parseColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.raltelor.android.R
import com.raltelor.android.theme.toColorComp

/**
 * Built once when the file's class loads; parseColor throws on a malformed string.
 */
val defaultFFQCarouselPreambleColors = CarouselPreambleColors(
    cardText = Color(parseColor("#064AA7")),
    cardBackground = Color(parseColor("#FFFFFF")),
    cardSeparator = Color(parseColor("#3DC7F5"))
)

@Composable
fun ffqCarouselPreambleColorsComposable(): CarouselPreambleColors = CarouselPreambleColors(
    cardText = R.color.ffq_carousel_preamble_text.toColorComp(),
    cardBackground = R.color.ffq_carousel_preamble_background.toColorComp(),
    cardSeparator = R.color.ffq_carousel_preamble_separator.toColorComp()
)
