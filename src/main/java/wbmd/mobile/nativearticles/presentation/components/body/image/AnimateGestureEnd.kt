/*
 * Toggles zoom when a press ends: above scale 1 it animates scale back to 1 and both offsets to 0,
 * otherwise it zooms to 2.5 toward the pressed point. Each animation is launched in its own
 * coroutine on the receiver scope, so all three run together and the function returns without
 * waiting for them. The callbacks get the target values at once, before the animations finish.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.animateGestureEnd(
    getScale: () -> Float,
    onScaleChange: (Float) -> Unit,
    onOffsetChange: (Offset) -> Unit,
    eventScope: AwaitPointerEventScope,
    down: PointerInputChange,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    offsetYAnimatable: Animatable<Float, AnimationVector1D>
) {
    val currentScale = getScale()
    // A scale of exactly 1, or below 1, takes the zoom-in branch.
    if (currentScale > 1.0f) {
        // Reset to original scale
        launch { scaleAnimatable.animateTo(1f) }
        launch { offsetXAnimatable.animateTo(0f) }
        launch { offsetYAnimatable.animateTo(0f) }
        onScaleChange(1.0f)
        onOffsetChange(Offset.Zero)
    } else {
        // Zoom in around the pressed point
        val containerCenterX = eventScope.size.width / 2f
        val containerCenterY = eventScope.size.height / 2f
        val tapOffsetX = down.position.x
        val tapOffsetY = down.position.y
        val targetScale = 2.5f

        // At 2.5 the content grows by 1.5 container sizes, half on each side, so this is the
        // furthest it can shift before an edge moves inside the container.
        val maxOffsetX = (eventScope.size.width * (targetScale - 1f) / 2f).coerceAtLeast(0f)
        val maxOffsetY = (eventScope.size.height * (targetScale - 1f) / 2f).coerceAtLeast(0f)
        // Moves the tapped point toward the center, then clamps it to the limit. Example: width
        // 400 and tap x 100 give (200 - 100) * 1.5 = 150, which is within 300, so it stays 150.
        val centeredOffsetX = ((containerCenterX - tapOffsetX) * (targetScale - 1f))
            .coerceIn(-maxOffsetX, maxOffsetX)
        val centeredOffsetY = ((containerCenterY - tapOffsetY) * (targetScale - 1f))
            .coerceIn(-maxOffsetY, maxOffsetY)

        launch { scaleAnimatable.animateTo(targetScale) }
        launch { offsetXAnimatable.animateTo(centeredOffsetX) }
        launch { offsetYAnimatable.animateTo(centeredOffsetY) }
        onScaleChange(targetScale)
        onOffsetChange(Offset(centeredOffsetX, centeredOffsetY))
    }
}
