package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import com.welrafen.conversationalai.ui.utils.ChatViewport
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

/**
 * Auto-scrolls the LazyColumn so [sectionId] sits just under the tab strip,
 * with [landingGapPx] px of breathing room.
 *
 * Animates by the delta measured via LayoutCoordinates, then fixes any
 * residual error with an instant scrollBy.
 */
internal suspend fun scrollSectionIntoView(
    chatViewport: ChatViewport?,
    sectionCoordinates: Map<String, LayoutCoordinates>,
    sectionId: String,
    landingGapPx: Float,
    tabStripHeightPx: MutableFloatState
) {
    // Wait before measuring positions.
    delay(300.milliseconds)

    // The section may have scrolled out and been disposed during the delay, so each lookup bails
    // out quietly.
    val listState = chatViewport?.listState ?: return
    val listCoords = chatViewport.coordinates ?: return
    val sectionCoords = sectionCoordinates[sectionId] ?: return
    if (!listCoords.isAttached || !sectionCoords.isAttached) return

    // Target y of the section top inside the list, e.g. tab strip 120 px plus 16 px gap puts it at
    // 136 px.
    val landingOffsetPx = tabStripHeightPx.floatValue + landingGapPx

    // Compute delta — how far the section top is from where we want it.
    val delta = listCoords.localPositionOf(sectionCoords, Offset.Zero).y - landingOffsetPx

    listState.animateScrollBy(delta)

    // Re-read both coordinates after the animation, because the section may have been disposed or
    // re-laid out while scrolling.
    val listCoordsAfter = chatViewport.coordinates ?: return
    val sectionCoordsAfter = sectionCoordinates[sectionId] ?: return
    if (!listCoordsAfter.isAttached || !sectionCoordsAfter.isAttached) return

    val residual = listCoordsAfter.localPositionOf(sectionCoordsAfter, Offset.Zero).y - landingOffsetPx
    // Correct any offset left over after the animation.
    if (abs(residual) > 0.5f) {
        // Residuals within half a pixel are left alone.
        listState.scrollBy(residual)
    }
}
