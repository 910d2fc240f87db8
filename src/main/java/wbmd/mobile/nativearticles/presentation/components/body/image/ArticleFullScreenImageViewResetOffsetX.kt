/*
 * Returns the horizontal offset to zero with a 300 ms tween, suspending until the animation
 * completes.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun resetOffsetX(offsetXAnimatable: Animatable<Float, AnimationVector1D>) {
    offsetXAnimatable.animateTo(0f, tween(300))
}
