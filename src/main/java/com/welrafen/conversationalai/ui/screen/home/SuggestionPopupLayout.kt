package com.welrafen.conversationalai.ui.screen.home

/**
 * Top position of a suggestion popup placed relative to its anchor.
 *
 * The position is shifted by [shadowInsetPx] toward the anchor and never goes below zero.
 */
internal fun suggestionPopupY(
    placement: SuggestionPlacement,
    anchorTopPx: Int,
    anchorBottomPx: Int,
    popupHeightPx: Int,
    gapPx: Int,
    shadowInsetPx: Int = 0
): Int = when (placement) {
    SuggestionPlacement.Below -> anchorBottomPx + gapPx - shadowInsetPx
    // Example: anchorTop 500, gap 8, popup height 200 and inset 4 give 500 - 8 - 200 + 4 = 296. If
    // the result is negative it is clamped to 0, so the popup may then overlap the anchor.
    SuggestionPlacement.Above -> anchorTopPx - gapPx - popupHeightPx + shadowInsetPx
}.coerceAtLeast(0)

/**
 * Start (left) position of a suggestion popup, pulled left by [shadowInsetPx] so the card's
 * edge lines up with the anchor's edge.
 */
internal fun suggestionPopupX(anchorLeftPx: Int, shadowInsetPx: Int = 0): Int =
    anchorLeftPx - shadowInsetPx

/**
 * Height available to a popup between its anchor and the matching edge of the visible area,
 * minus the gap and edge margin; never negative.
 */
internal fun suggestionPopupAvailableHeight(
    placement: SuggestionPlacement,
    anchorTopPx: Float,
    anchorBottomPx: Float,
    visibleTopPx: Int,
    visibleBottomPx: Int,
    gapPx: Int,
    edgeMarginPx: Int
): Int = when (placement) {
    // The subtraction is done in Float and toInt truncates it. Example: 1000 - 700.5 - 8 - 16 =
    // 275.5, which becomes 275.
    SuggestionPlacement.Below -> visibleBottomPx - anchorBottomPx - gapPx - edgeMarginPx
    SuggestionPlacement.Above -> anchorTopPx - visibleTopPx - gapPx - edgeMarginPx
}.toInt().coerceAtLeast(0)

/** Whether [availableHeightPx] is enough to render the popup legibly. */
internal fun hasRoomForSuggestionPopup(availableHeightPx: Int, minHeightPx: Int): Boolean =
    availableHeightPx >= minHeightPx
