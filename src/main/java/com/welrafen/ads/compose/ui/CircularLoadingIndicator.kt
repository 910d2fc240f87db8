/*
 * Draws a loading spinner as a colored arc turning around a light gray ring. When enabled, the Int
 * overload fills its parent with a background color, centers a square box of size dp in it, and
 * passes that size as Dp to the Dp overload. The Dp overload turns an endless animation into the
 * arc's start angle and draws the ring and the arc on a Canvas with one shared stroke.
 */
package com.welrafen.ads.compose.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularLoadingIndicator(
    enabled: Boolean = true,
    size: Int = 48,
    color: Color = getDefaultCircularLoadingIndicatorColor(),
    background: Color = Color.White
) {
    // When enabled is false nothing is emitted at all, not even the background.
    if (enabled) {
        Box(
            Modifier
                .fillMaxSize()
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.size(size.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Passing size as Dp makes this call resolve to the drawing overload instead of
                // calling this one again.
                CircularLoadingIndicator(
                    size = size.dp,
                    color = color
                )
            }
        }
    }
}

@Composable
fun CircularLoadingIndicator(
    size: Dp = 48.dp,
    sweepAngle: Float = 45f,
    color: Color = MaterialTheme.colors.primary,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Counts whole degrees from 0 to 360 at a constant rate every 1100 ms, then starts over; for
    // example, about 275 ms in, the value is 90.
    val currentState = infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 360,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(tween(1100, easing = LinearEasing)),
    )
    val density = LocalDensity.current
    // The ring and the arc use this one stroke, so both have the same pixel width.
    val stroke = with(density) {
        Stroke(
            width = strokeWidth.toPx(), cap = StrokeCap.Square
        )
    }
    // The stroke is centered on the circle's edge, so padding by half its width keeps the whole
    // stroke inside the given size.
    Canvas(
        Modifier
            .progressSemantics()
            .size(size)
            .padding(strokeWidth / 2)
    ) {
        drawCircle(
            color = Color.LightGray,
            style = stroke
        )

        // Offset by -90 degrees so that an angle of 0 starts at 12 o'clock.
        val startAngle = currentState.value.toFloat() - 90f


        // When the value is 90, startAngle is 0, so the 45 degree arc runs clockwise from 3
        // o'clock.
        drawArc(
            color = color,
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = stroke

        )
    }
}
