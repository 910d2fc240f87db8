/*
 * Returns the vertical offset to zero over 300 ms, suspending until done or interrupted by another
 * animateTo.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun resetOffsetY(offsetYAnimatable: Animatable<Float, AnimationVector1D>) {
    offsetYAnimatable.animateTo(0f, tween(300))
}
