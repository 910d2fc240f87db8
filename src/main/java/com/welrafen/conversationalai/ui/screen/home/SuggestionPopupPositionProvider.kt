package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * [PopupPositionProvider] that places popup content at (left, top) = ([suggestionPopupX],
 * [suggestionPopupY]), computed from the anchor bounds and the content height only.
 */
internal class SuggestionPopupPositionProvider(
    private val placement: SuggestionPlacement,
    private val gapPx: Int,
    private val shadowInsetPx: Int
) : PopupPositionProvider {
    /**
     * windowSize and layoutDirection are ignored. The popup is not mirrored in RTL and is not kept
     * inside the window's right or bottom edge. Only y is clamped at zero.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset = IntOffset(
        x = suggestionPopupX(anchorBounds.left, shadowInsetPx),
        y = suggestionPopupY(
            placement, anchorBounds.top, anchorBounds.bottom,
            popupContentSize.height, gapPx, shadowInsetPx
        )
    )
}
