/*
 * Holds the fixed text styles used across the home screen. All of them use the Roboto family from
 * the theme file, except the survey and feed card titles, which use LangGraphSerifFontFamily.
 * Several entries point at other styles (feedCardTitleStyle, buttonStyle, tabStripLabelStyle,
 * feedCardFooterStyle), and suggestionItemStyle is a one-field copy. Editing a base style
 * therefore changes its dependents as well.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.ui.theme.LangGraphSerifFontFamily

object AIHomeScreenTokens {
    val pageTitleStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 32.sp,
    )

    val heading1Style = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
    )

    /**
     * Normal weight here resolves to the medium font file because of the Roboto family mapping, as
     * it does for every Normal style below.
     */
    val cardTitleStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )

    /**
     * The negative letter spacing of -0.44sp slightly tightens the glyphs of this serif title.
     */
    val surveyCardTitleStyle = TextStyle(
        fontFamily = LangGraphSerifFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        letterSpacing = (-0.44).sp,
        lineHeight = 24.sp,
    )

    val feedCardTitleStyle = surveyCardTitleStyle

    /**
     * This style differs from eyebrowStyle only in its weight, SemiBold instead of Bold.
     */
    val feedCardEyebrowStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    )

    val eyebrowStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    )

    val badgeLabelStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )

    val label2Style = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    )

    val label3Style = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    )

    val body2Style = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    )

    /**
     * The 16.8sp line height is 1.2 times the 14sp font size.
     */
    val cardBodyStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 16.8.sp,
    )

    /**
     * The copy keeps eyebrowStyle's Roboto font, Bold weight, 14sp size and 16sp line height, and
     * only adds -0.15sp letter spacing.
     */
    val suggestionItemStyle = eyebrowStyle.copy(
        letterSpacing = (-0.15).sp,
    )

    val legalStyle = TextStyle(
        fontFamily = Roboto,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )

    val buttonStyle = label2Style

    val tabStripLabelStyle = label2Style

    val feedCardFooterStyle = label3Style
}
