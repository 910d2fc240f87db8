/*
 * Reports on every global layout pass whether a video ad is mostly inside the root layout's window
 * area, calling back with the ad index; for non-video ads the callback is never invoked.
 */
package com.welrafen.ads.compose.videopip

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow

fun Modifier.trackAdScrollVisibility(
    adIndex: Int?,
    isVideoAd: Boolean,
    onVisibilityChanged: (Boolean, Int?) -> Unit
): Modifier = this.composed {
    onGloballyPositioned(
        remember(isVideoAd, adIndex, onVisibilityChanged) {
            { coordinates: LayoutCoordinates ->
                if (isVideoAd)
                    handleVideoAdVisibility(adIndex, coordinates, onVisibilityChanged)
            }
        }
    )
}

private fun handleVideoAdVisibility(
    adIndex: Int?,
    coordinates: LayoutCoordinates,
    onVisibilityChanged: (Boolean, Int?) -> Unit
) {
    val height = coordinates.size.height
    // A zero or negative height cannot be compared against the threshold, so the ad is reported as
    // visible.
    if (height <= 0) {
        onVisibilityChanged(true, adIndex)
        return
    }
    val componentTop = coordinates.positionInWindow().y
    val parentCoordinates = coordinates.findRootCoordinates()
    val scrollViewTop = parentCoordinates.positionInWindow().y
    val componentBottom = componentTop + height
    val scrollViewBottom = scrollViewTop + parentCoordinates.size.height
    // Clips the ad's span to the root's span; for example, top 100 and height 200 with a root from
    // 0 to 250 gives 150 visible.
    val visibleTop = componentTop.coerceAtLeast(scrollViewTop)
    val visibleBottom = componentBottom.coerceAtMost(scrollViewBottom)
    val visibleHeight = (visibleBottom - visibleTop).coerceAtLeast(0f)

    val shouldPause = isAdLargelyInvisible(visibleHeight, height)
    onVisibilityChanged(!shouldPause, adIndex)
}

internal fun isAdLargelyInvisible(visibleHeight: Float, componentHeight: Int): Boolean {
    if (componentHeight <= 0) return false

    val visibilityThreshold = 0.7f
    // With height 200 the cutoff is 140, so 150 visible counts as visible and 130 means pause.
    return visibleHeight < (componentHeight * visibilityThreshold)
}
