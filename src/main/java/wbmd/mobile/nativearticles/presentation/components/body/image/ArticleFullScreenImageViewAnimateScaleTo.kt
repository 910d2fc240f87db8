/*
 * Animates the scale animatable to targetScale over a 300 ms tween, returning once the animation
 * ends or is cancelled.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateScaleTo(scaleAnimatable: Animatable<Float, AnimationVector1D>, targetScale: Float) {
    scaleAnimatable.animateTo(targetScale, tween(300))
}
