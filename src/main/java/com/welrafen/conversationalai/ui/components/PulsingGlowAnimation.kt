/*
 * Fills its parent with a radial gradient from the theme accent in the middle to transparent at
 * the edge, and animates the whole box's alpha without end.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/** A soft accent glow behind the home screen that slowly fades in and out. */
@Composable
fun PulsingGlowAnimation() {
    val transition = rememberInfiniteTransition(label = "PulsingGlow")
    // Alpha goes from 0.15 to 0.35 over 2000 ms and, with Reverse, back again, so one full pulse
    // takes 4 seconds and the glow never fully disappears.
    val glowAlpha by transition.animateFloat(
        initialValue = 0.15f,
        targetValue = 0.35f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 2000), RepeatMode.Reverse),
        label = "GlowAlpha",
    )
    // The gradient uses radialGradient's default center and radius, which follow the box size, and
    // its outer stop is the accent at zero alpha, so only the opacity changes toward the edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(glowAlpha)
            .background(
                Brush.radialGradient(
                    listOf(MaterialTheme.aiSearchColors.accent, MaterialTheme.aiSearchColors.accent.copy(alpha = 0f))
                )
            )
    )
}
