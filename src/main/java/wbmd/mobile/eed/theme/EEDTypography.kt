/*
 * Bundles the title and desc text styles; a no-argument instance is LocalTypography's default, and
 * copy can replace either style.
 */
package wbmd.mobile.eed.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class EEDTypography(
    val title: TextStyle = TextStyle(
        fontFamily = RobotoMedium,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
    ),
    val desc: TextStyle = TextStyle(
        fontFamily = RobotoRegular,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp
    )
)
