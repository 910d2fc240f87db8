package com.welrafen.ads.compose.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

// The font families server-driven ads name. The font files are not in the tree, so each maps to
// the platform family closest to it.
val arial: FontFamily = FontFamily.SansSerif
val arialBlack: FontFamily = FontFamily.SansSerif
val helvetica: FontFamily = FontFamily.SansSerif
val openSans: FontFamily = FontFamily.SansSerif
val proximaNova: FontFamily = FontFamily.SansSerif
val tahoma: FontFamily = FontFamily.SansSerif
val trebuchetMS: FontFamily = FontFamily.SansSerif
val verdana: FontFamily = FontFamily.SansSerif

fun getDefaultFontColor(): Color = DefaultFontColor

fun getDefaultCircularLoadingIndicatorColor(): Color = DefaultCircularLoadingIndicatorColor
