/*
 * Unpacks an x and a y offset from one Long and snaps both animatables to them with no animation.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffset(
    offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    newOffset: Long,
    offsetYAnimatable: Animatable<Float, AnimationVector1D>
) {
    offsetXAnimatable.snapTo(Float.fromBits((newOffset shr 32).toInt()))
    // The mask keeps the lower 32 bits, which hold the y float's bits.
    offsetYAnimatable.snapTo(Float.fromBits((newOffset and 0xFFFFFFFF).toInt()))
}
