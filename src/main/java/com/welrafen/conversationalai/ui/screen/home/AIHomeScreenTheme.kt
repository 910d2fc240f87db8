/*
 * Supplies shared home-screen visuals: a Roboto font family built from bundled font resources, and
 * two composable helpers. Each helper turns a start/end color pair from the theme's
 * homeScreenColors into a linear gradient brush. Both helpers read MaterialTheme, so they can only
 * be called during composition.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Normal and Medium both map to the same medium font file, so text styled with Normal weight
 * renders with the medium face.
 */
val Roboto = FontFamily(
    Font(R.font.conversational_ai_roboto_medium, FontWeight.Normal),
    Font(R.font.conversational_ai_roboto_medium, FontWeight.Medium),
    Font(R.font.conversational_ai_roboto_semibold, FontWeight.SemiBold),
    Font(R.font.conversational_ai_roboto_bold, FontWeight.Bold),
)

@Composable
fun heroCardBrush(): Brush {
    val colors = MaterialTheme.aiSearchColors.homeScreenColors
    return Brush.linearGradient(
        colors = listOf(
            colors.heroCardGradientStart,
            colors.heroCardGradientEnd,
        )
    )
}

@Composable
fun searchBarStrokeBrush(): Brush {
    val colors = MaterialTheme.aiSearchColors.homeScreenColors
    return Brush.linearGradient(
        colors = listOf(
            colors.searchBarStrokeGradientStart,
            colors.searchBarStrokeGradientEnd,
        )
    )
}
