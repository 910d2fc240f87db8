/*
 * Defines the fixed text styles for the LangGraph chat screens, each pairing a font family,
 * weight, size and line height. Most styles draw on the custom serif and sans families from
 * LangGraphTypography, while body and legal text use the platform default font.
 */
package com.welrafen.conversationalai.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Semantic text styles used by the LangGraph chat experience.
 */
internal object LangGraphTextStyles {
    /**
     * Small bold sans label with a 16sp line height on 14sp text, a ratio of about 1.14.
     */
    val eyebrow: TextStyle = TextStyle(
        fontFamily = LangGraphSansFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    )
    /**
     * This is the only style that uses the serif family, and it asks for its Normal face.
     */
    val articleTitle: TextStyle = TextStyle(
        fontFamily = LangGraphSerifFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 28.sp,
        lineHeight = 32.sp,
    )
    /**
     * The line height is 1.3 times the size, since 24 × 1.3 = 31.2.
     */
    val headingLarge: TextStyle = TextStyle(
        fontFamily = LangGraphSansFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 31.2.sp,
    )
    val headingMedium: TextStyle = TextStyle(
        fontFamily = LangGraphSansFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    )
    /**
     * Body text uses the platform default font with a 1.5 line-height ratio (16 × 1.5 = 24).
     */
    val bodyRegular: TextStyle = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    )
    /**
     * The line height is 1.2 times the size, since 18 × 1.2 = 21.6.
     */
    val labelLarge: TextStyle = TextStyle(
        fontFamily = LangGraphSansFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 21.6.sp,
    )
    val labelMedium: TextStyle = TextStyle(
        fontFamily = LangGraphSansFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 19.2.sp,
    )
    /**
     * Small print that keeps the same 1.5 ratio as body text (12 × 1.5 = 18).
     */
    val legal: TextStyle = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}
