/*
 * Loads Roboto regular and medium from the app's font resources and uses them in a Material 3 type
 * scale.
 */
package wbmd.mobile.docscribe.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R

val RobotoRegular = FontFamily(
    Font(R.font.roboto_regular)
)
val RobotoMedium = FontFamily(
    Font(R.font.roboto_medium)
)
/**
 * Only titleLarge (16 sp, bold, Roboto Medium) and bodyLarge (14 sp, Roboto Regular) are set.
 * Every other style keeps the Material 3 default.
 */
val Typography = androidx.compose.material3.Typography(
    titleLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = RobotoMedium,
    ),
    bodyLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = RobotoRegular,
    )
)
