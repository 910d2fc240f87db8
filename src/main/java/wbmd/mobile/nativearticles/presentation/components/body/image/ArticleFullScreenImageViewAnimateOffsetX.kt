/*
 * Animates the horizontal offset to a given value, suspending the caller until the 300 ms tween
 * finishes.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateOffsetX(offsetXAnimatable: Animatable<Float, AnimationVector1D>, newOffsetX: Float) {
    offsetXAnimatable.animateTo(newOffsetX, tween(300))
}
