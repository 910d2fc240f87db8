/*
 * Groups a top and bottom integer into one immutable value that compares equal by content.
 */
package com.welrafen.conversationalai.ui.screen.home

internal data class VisibleWindowBounds(
    val top: Int,
    val bottom: Int,
)
