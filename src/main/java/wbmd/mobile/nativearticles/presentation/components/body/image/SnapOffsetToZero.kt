/*
 * Jumps both offset animatables straight to 0 with no animation, x before y, and leaves the scale
 * as it is.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffsetToZero(
    offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    offsetYAnimatable: Animatable<Float, AnimationVector1D>
) {
    offsetXAnimatable.snapTo(0f)
    offsetYAnimatable.snapTo(0f)
}
