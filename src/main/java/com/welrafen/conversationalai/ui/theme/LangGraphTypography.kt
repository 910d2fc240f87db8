/*
 * Builds two Compose font families from bundled font resources, one serif and one sans. Each face
 * is registered under a weight, so a text style picks a face by the weight it asks for.
 */
package com.welrafen.conversationalai.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.welrafen.conversationalai.R

/**
 * The serif family registers only Normal and Bold faces.
 */
internal val LangGraphSerifFontFamily: FontFamily = FontFamily(
    Font(
        resId = R.font.conversational_ai_eb_garamond_regular,
        weight = FontWeight.Normal,
    ),
    Font(
        resId = R.font.conversational_ai_eb_garamond_bold,
        weight = FontWeight.Bold,
    ),
)

/**
 * The sans family has no Normal face, only Medium, SemiBold and Bold, and the styles in
 * LangGraphTextStyles request its Bold face.
 */
internal val LangGraphSansFontFamily: FontFamily = FontFamily(
    Font(
        resId = R.font.conversational_ai_roboto_medium,
        weight = FontWeight.Medium,
    ),
    Font(
        resId = R.font.conversational_ai_roboto_semibold,
        weight = FontWeight.SemiBold,
    ),
    Font(
        resId = R.font.conversational_ai_roboto_bold,
        weight = FontWeight.Bold,
    ),
)
