/*
 * Supplies DailyBriefColors in two ways: two fixed palettes built from hex literals, and a
 * composable that reads each slot from color resources through toColorComp. The resource version
 * can run only inside composition, while the constants are built once, when this file's class is
 * first loaded. The JvmName fixes the Java class name for these top-level members.
 */
@file:JvmName("DailyBriefColorsKt")

package com.raltelor.android.dailybrief.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.raltelor.android.R
import com.raltelor.android.theme.toColorComp

/**
 * parseColor runs during class initialization and throws IllegalArgumentException on a malformed
 * literal, which would make the first access to any member of this file fail.
 */
val defaultDailyBriefLightColors = DailyBriefColors(
    cardBackground = Color(android.graphics.Color.parseColor("#F8ECF9")),
    headerText = Color(android.graphics.Color.parseColor("#161B1D")),
    updateCountText = Color(android.graphics.Color.parseColor("#435056")),
    articleTitle = Color(android.graphics.Color.parseColor("#161B1D")),
    articleDescription = Color(android.graphics.Color.parseColor("#161B1D")),
    footerText = Color(android.graphics.Color.parseColor("#161B1D")),
    footerHeaderText = Color(android.graphics.Color.parseColor("#435056")),
    divider = Color(android.graphics.Color.parseColor("#C5CED3")),
    ctaColor = Color(android.graphics.Color.parseColor("#850F8A"))
)

/**
 * Fills the same slots as the light palette, and every text slot except footerHeaderText gets the
 * same value.
 */
val defaultDailyBriefDarkColors = DailyBriefColors(
    cardBackground = Color(android.graphics.Color.parseColor("#280A29")),
    headerText = Color(android.graphics.Color.parseColor("#FFFFFF")),
    updateCountText = Color(android.graphics.Color.parseColor("#FFFFFF")),
    articleTitle = Color(android.graphics.Color.parseColor("#FFFFFF")),
    articleDescription = Color(android.graphics.Color.parseColor("#FFFFFF")),
    footerText = Color(android.graphics.Color.parseColor("#FFFFFF")),
    footerHeaderText = Color(android.graphics.Color.parseColor("#E2E7E9")),
    divider = Color(android.graphics.Color.parseColor("#435056")),
    ctaColor = Color(android.graphics.Color.parseColor("#EDA8F0"))
)

@Composable
fun dailyBriefColorsComposable(): DailyBriefColors {
    // Sets ctaColor explicitly, so the Color.Unspecified default never applies here, and each call
    // resolves all nine resources again.
    return DailyBriefColors(
        cardBackground = R.color.daily_brief_card_background.toColorComp(),
        headerText = R.color.daily_brief_header_text.toColorComp(),
        updateCountText = R.color.daily_brief_update_count_text.toColorComp(),
        articleTitle = R.color.daily_brief_article_title.toColorComp(),
        articleDescription = R.color.daily_brief_article_description.toColorComp(),
        footerHeaderText = R.color.daily_brief_footer_header_text.toColorComp(),
        footerText = R.color.daily_brief_footer_text.toColorComp(),
        divider = R.color.daily_brief_divider.toColorComp(),
        ctaColor = R.color.daily_brief_cta.toColorComp()
    )
}
