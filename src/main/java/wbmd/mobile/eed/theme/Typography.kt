/*
 * Loads the two Roboto font families from app resources and declares the typography composition
 * local.
 */
package wbmd.mobile.eed.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import wbmd.mobile.eed.R

val RobotoRegular = FontFamily(Font(R.font.roboto_regular))

val RobotoMedium = FontFamily(Font(R.font.roboto_medium))

/**
 * With no provider above them, readers get a default EEDTypography.
 */
val LocalTypography: ProvidableCompositionLocal<EEDTypography> = staticCompositionLocalOf { EEDTypography() }
