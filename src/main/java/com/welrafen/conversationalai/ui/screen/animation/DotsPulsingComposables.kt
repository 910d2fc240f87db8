/*
 * Draws a row of dots that pulse endlessly, each one growing from nothing to full size and
 * shrinking back. DotsPulsing gets one animated scale per dot from animateScaleWithDelay, with
 * each dot starting a fixed step later than the one before. Dot then draws each current value as a
 * theme-colored circle, and reading those values recomposes the row as they change.
 */
package com.welrafen.conversationalai.ui.screen.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.localColorScheme

private const val numberOfDots = 3

private const val delayUnit = 400

/**
 * One pulse cycle lasts 400 ms times 3 dots, which is 1200 ms.
 */
private const val duration = delayUnit * numberOfDots

private val dotSize = 10.dp
private val spaceBetween = 2.dp

@Composable
fun DotsPulsing(modifier: Modifier = Modifier) {
    // Use the index to calculate delay for each dot
    val scales = ArrayList<State<Float>>()
    // The dot count is constant, so each remembered transition keeps its place across
    // recompositions.
    for (index in 0 until numberOfDots) {
        scales.add(animateScaleWithDelay(delay = index * delayUnit))
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        scales.forEach { scale ->
            Dot(scale = scale.value)
        }
    }
}

@Composable
fun Dot(
    scale: Float,
) = Spacer(
    modifier = Modifier
        .padding(horizontal = spaceBetween)
        .size(dotSize)
        .scale(scale = scale)
        .background(
            color = MaterialTheme.localColorScheme.disabled,
            shape = CircleShape
        )
)

@Composable
fun animateScaleWithDelay(delay: Int): State<Float> {
    val infiniteTransition = rememberInfiniteTransition("DotsPulsing")
    return infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                this.durationMillis = duration

                // For the first dot (delay 0), the scale is 0 at 0 ms, 1 at 400 ms and back to 0
                // at 1200 ms.
                0f at delay using LinearEasing // for the beginning delay-ms
                1f at (delay + delayUnit) using LinearEasing // for the transition
                0f at (delay + duration)
            }
        ),
        label = "DotsPulsing"
    )
}
