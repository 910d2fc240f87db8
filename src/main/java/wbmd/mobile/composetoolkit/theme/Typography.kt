/*
 * Loads bundled Roboto font resources into font families and builds the default typography that
 * ThemeManager.getTypography() returns.
 */
package wbmd.mobile.composetoolkit.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.R

/**
 * Also provided by BaseTheme as the base text style for all themed content.
 */
internal val RobotoRegular = FontFamily(Font(R.font.roboto_regular))

internal val RobotoMedium = FontFamily(Font(R.font.roboto_medium))

/**
 * Only titleLarge and bodyLarge are set here; every other text style keeps the Material 3
 * Typography defaults.
 */
internal val DefaultTypography =
  Typography(
    titleLarge =
      TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        fontFamily = RobotoMedium,
      ),
    bodyLarge =
      TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily = RobotoRegular,
      ),
  )
