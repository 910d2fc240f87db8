/*
 * Builds a Compose FontFamily from three font resource ids and supplies the bundled Roboto
 * defaults. The JvmName exposes both functions to Java as static methods of
 * ConversationalAIFontsKt.
 */
@file:JvmName("ConversationalAIFontsKt")

package com.welrafen.conversationalai.data

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.welrafen.conversationalai.R

/**
 * This is not composable, since Font(resId) only records the id and weight. Text asking for a
 * weight other than Medium, SemiBold or Bold falls back to the nearest of these three.
 */
fun ConversationalAIFontsRes.getFontsFromRes(): FontFamily {
    return FontFamily(
        Font(resId = medium, weight = FontWeight.Medium),
        Font(resId = semiBold, weight = FontWeight.SemiBold),
        Font(resId = bold, weight = FontWeight.Bold),
    )
}

/**
 * Ids are passed by position as medium, semiBold, then bold.
 */
fun defaultConversationalAIFonts() =
    ConversationalAIFontsRes(
        R.font.conversational_ai_roboto_medium,
        R.font.conversational_ai_roboto_semibold,
        R.font.conversational_ai_roboto_bold
    )
