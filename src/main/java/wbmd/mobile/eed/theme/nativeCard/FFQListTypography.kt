/*
 * Defines default list text styles and a static composition local that hands them to composables,
 * falling back to these defaults when nothing is provided.
 */
package wbmd.mobile.eed.theme.nativeCard

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import wbmd.mobile.eed.theme.RobotoRegular

/**
 * Title and date are full text styles, while link and desc are spans for parts of one annotated
 * string; date alone sets no font family.
 */
data class FFQListTypography(
    val title: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = RobotoRegular
    ),
    val link: SpanStyle = SpanStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = RobotoRegular
    ),
    val desc: SpanStyle = SpanStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = RobotoRegular
    ),
    val date: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.Normal
    ),
)


/**
 * Being static, a new provided value recomposes the whole provided subtree rather than only the
 * readers.
 */
val LocalFFQListTypography = staticCompositionLocalOf { FFQListTypography() }
