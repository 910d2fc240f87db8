/*
 * Supplies the search screen's text styles as composable getters, each passing a weight, size,
 * line height and color resource to one private helper. The helper resolves the color during
 * composition and caches the built TextStyle, so these styles can only be read from composable
 * code.
 */
package com.raltelor.android.search.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * Text styles for the Bucket Search screen.
 */
object SearchTextStyles {

    /** Builds a remembered text style whose color comes from a color resource. */
    @Composable
    private fun style(
        fontWeight: FontWeight,
        fontSize: TextUnit,
        lineHeight: TextUnit,
        colorRes: Int
    ): TextStyle {
        // The color is resolved outside remember so that a changed resource value, such as after a
        // night-mode switch, becomes a new key and rebuilds the style.
        val color = colorResource(colorRes)
        // Keyed on all four inputs, so the same TextStyle instance is reused across recompositions
        // until any input changes.
        return remember(fontWeight, fontSize, lineHeight, color) {
            TextStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                lineHeight = lineHeight
            )
        }
    }

    /**
     * Each getter calls style() again, so every read site gets its own remembered slot rather than
     * a shared object.
     */
    val searchField: TextStyle
        @Composable get() = style(FontWeight.Normal, 18.sp, 24.sp, R.color.conversational_ai_titleText)

    val bucketHeaderTitle: TextStyle
        @Composable get() = style(FontWeight.Bold, 18.sp, 20.sp, R.color.conversational_ai_titleText)

    val viewAllLink: TextStyle
        @Composable get() = style(FontWeight.Normal, 16.sp, 20.sp, R.color.conversational_ai_releaseTypeText)

    val itemTitle: TextStyle
        @Composable get() = style(FontWeight.Normal, 16.sp, 24.sp, R.color.conversational_ai_titleText)

    val articleTitle: TextStyle
        @Composable get() = style(FontWeight.Normal, 16.sp, 20.sp, R.color.conversational_ai_titleText)

    val articleDate: TextStyle
        /**
         * The smallest style here: 12sp text on a 14sp line, with its own date color resource.
         */
        @Composable get() = style(FontWeight.Normal, 12.sp, 14.sp, R.color.search_bucket_date)

    val bodyText: TextStyle
        @Composable get() = style(FontWeight.Normal, 16.sp, 20.sp, R.color.conversational_ai_titleText)

    val tipsHeading: TextStyle
        /**
         * Same size and line height as bodyText, but bold and in the tips color.
         */
        @Composable get() = style(FontWeight.Bold, 16.sp, 20.sp, R.color.search_tips)

    val tipsBody: TextStyle
        @Composable get() = style(FontWeight.Normal, 14.sp, 18.sp, R.color.conversational_ai_titleText)
}
