/*
 * Holds the three Compose colors the carousel advertisement preamble draws with.
 */
package com.raltelor.android.drugs.ffqCarousel

import androidx.compose.ui.graphics.Color

data class CarouselPreambleColors(
    val cardText: Color,
    val cardBackground: Color,
    val cardSeparator: Color
)
