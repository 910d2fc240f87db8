/*
 * Groups the colors for each part of a daily brief card, and ctaColor falls back to
 * Color.Unspecified when a caller leaves it out.
 */
package com.raltelor.android.dailybrief.theme

import androidx.compose.ui.graphics.Color

data class DailyBriefColors(
    val cardBackground: Color,
    val headerText: Color,
    val updateCountText: Color,
    val articleTitle: Color,
    val articleDescription: Color,
    val footerText: Color,
    val footerHeaderText: Color,
    val divider: Color,
    val ctaColor: Color = Color.Unspecified
)
