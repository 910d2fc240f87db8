/*
 * Shakes any composable content by driving three float states (horizontal offset, rotation and
 * scale) from a coroutine and applying them to a wrapping Box. ShakeView starts the sequence
 * whenever its shake flag turns true. It calls animateShake alternately with left and right
 * targets, then restores the neutral pose and calls the optional completion callback. animateShake
 * is a suspend helper that pushes fixed values through the shared onUpdate callback for a timed
 * span.
 */
package com.welrafen.uicomponents.components.shakingImage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset

import com.welrafen.uicomponents.utils.PhonePreview

import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@Composable
fun ShakeView(
    modifier: Modifier = Modifier,
    shake: Boolean,
    repeatCount: Int = 3,        // Number of times to repeat shake
    duration: Int = 800,          // Duration for each shake cycle
    angleRange: Float = 10f,     // Maximum rotation angle
    scaleRange: Float = 1.05f,   // Maximum scaling factor
    content: @Composable () -> Unit,
    onCompletion: (() -> Unit)? = null // Callback on completion
) {
    val xOffset = remember { mutableFloatStateOf(0f) }
    val rotationAngle = remember { mutableFloatStateOf(0f) }
    val scale = remember { mutableFloatStateOf(1f) }

    // LaunchedEffect to trigger shake
    LaunchedEffect(shake) {
        if (shake) {
            // One lambda writes all three states, so both halves of a cycle update the same pose.
            val onUpdate = { offsetVal: Float, angleVal: Float, scaleVal: Float ->
                xOffset.floatValue = offsetVal
                rotationAngle.floatValue = angleVal
                scale.floatValue = scaleVal
            }
            // With the defaults, each animateShake call gets 400 ms of animation plus a 400 ms
            // delay, so three repeats take 4800 ms in total.
            repeat(repeatCount) {
                animateShake(-10f, angleRange, scaleRange, duration / 2, onUpdate)
                animateShake(10f, -angleRange, scaleRange, duration / 2, onUpdate)
            }

            // Reset state
            xOffset.floatValue = 0f
            rotationAngle.floatValue = 0f
            scale.floatValue = 1f

            onCompletion?.invoke() // Notify completion
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // graphicsLayer scales and rotates the content about the Box centre; offset then shifts it
        // horizontally by the rounded pixel value.
        Box(
            modifier = Modifier
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    rotationZ = rotationAngle.floatValue
                )
                .offset { IntOffset(xOffset.floatValue.roundToInt(), 0) },
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Helper function to animate a shake
 */
suspend fun animateShake(
    offset: Float,
    rotationAngle: Float,
    scaleRange: Float,
    duration: Int,
    onUpdate: (Float, Float, Float) -> Unit
) {
    val animatable = Animatable(0f)

    // Each frame of the linear tween from 0 to 1 calls onUpdate with the same three arguments, so
    // the pose holds at those targets for the whole span instead of interpolating.
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = duration,
            easing = LinearEasing
        )
    ) {
        onUpdate(offset, rotationAngle, scaleRange)
    }
    // The delay doubles the length of each call: a duration of 400 takes 800 ms in total.
    delay(duration.toLong())
}

@PhonePreview
@Composable
private fun ShakeViewPreview() {
    var shake by remember { mutableStateOf(false) }
    // The Unit key runs this effect once each time the preview enters composition.
    LaunchedEffect(Unit) {
        delay(1000) // Trigger shake after 1 second
        shake = true
    }

    // The trailing lambda binds to onCompletion, because it is the last parameter.
    ShakeView(
        shake = shake,
        content = {}
    ) {
        println("Shake animation completed")
    }
}
