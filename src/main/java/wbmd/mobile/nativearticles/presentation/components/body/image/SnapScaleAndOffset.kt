/*
 * Sets the scale and both offsets with no animation. The offset comes as one Long, with the x
 * float's bits in the upper 32 bits and y's in the lower 32.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapScaleAndOffset(
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    newScale: Float,
    offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    newOffset: Long,
    offsetYAnimatable: Animatable<Float, AnimationVector1D>
) {
    scaleAnimatable.snapTo(newScale)
    // This unpacking matches snapOffset, so both must agree on which half holds x.
    offsetXAnimatable.snapTo(Float.fromBits((newOffset shr 32).toInt()))
    offsetYAnimatable.snapTo(Float.fromBits((newOffset and 0xFFFFFFFF).toInt()))
}
