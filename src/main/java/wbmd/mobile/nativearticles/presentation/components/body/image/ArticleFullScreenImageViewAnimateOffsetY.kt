/*
 * Moves the vertical offset animatable to newOffsetY over 300 ms; a newer animateTo call
 * interrupts a running one.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateOffsetY(offsetYAnimatable: Animatable<Float, AnimationVector1D>, newOffsetY: Float) {
    offsetYAnimatable.animateTo(newOffsetY, tween(300))
}
