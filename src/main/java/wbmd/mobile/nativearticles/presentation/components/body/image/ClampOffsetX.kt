/*
 * Limits the x part of a packed pan to plus or minus the container width, then snaps the x
 * animatable to it with no animation.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.jvm.internal.Ref

private suspend fun clampOffsetX(
    totalPan: Ref.LongRef,
    eventScope: AwaitPointerEventScope,
    offsetX: Animatable<Float, AnimationVector1D>
) {
    // The upper 32 bits of the element hold the x float's bits. The shift and toInt recover them
    // before clamping.
    val clampedX = Float.fromBits((totalPan.element shr 32).toInt()).coerceIn(
        -(eventScope.size.width.toFloat()),
        eventScope.size.width.toFloat()
    )
    offsetX.snapTo(clampedX)
}
