/*
 * Settles a horizontal image pager after a drag ends. It either slides to the neighbouring page
 * and reports the change, or springs back to the current page.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import wbmd.mobile.nativearticles.data.model.ArticleImage

// Takes the gesture scope as a parameter: AwaitPointerEventScope restricts suspension,
// so the animations must run outside of it.
private suspend fun animatePageSwipe(
    gestureScope: AwaitPointerEventScope,
    offsetX: Animatable<Float, AnimationVector1D>,
    getCurrentPage: () -> Int,
    onPageChange: (Int) -> Unit,
    images: List<ArticleImage.Data>,
) {
    val containerWidth = gestureScope.size.width.toFloat()
    // A drag must pass 30% of the width to change page; for example, 1080px needs more than 324px.
    val pageChangeThreshold = containerWidth * 0.3f
    val currentOffset = offsetX.value
    val currentPageValue = getCurrentPage()
    when {
        // A rightward drag goes to the previous page. The offset is snapped back to 0 after the
        // page change so the new page starts centred.
        currentOffset > pageChangeThreshold && currentPageValue > 0 -> {
            offsetX.animateTo(containerWidth)
            onPageChange(currentPageValue - 1)
            offsetX.snapTo(0f)
        }

        currentOffset < -pageChangeThreshold && currentPageValue < images.size - 1 -> {
            offsetX.animateTo(-containerWidth)
            onPageChange(currentPageValue + 1)
            offsetX.snapTo(0f)
        }

        else -> {
            // Short drags, and drags past the first or last page, spring back to 0.
            offsetX.animateTo(0f)
        }
    }
}
