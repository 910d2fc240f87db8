package com.solraren.core.util.functions

/**
 * Internal value type that bridges the two display metric sources (pre-R [android.view.Display.getRealMetrics]
 * and R+ resources display metrics) so the dimension code that leverages it is agnostic of the actual API level.
 */
internal data class DisplayInfo(
    val widthPx: Int,
    val heightPx: Int,
    val density: Float,
) {
    /** A display with non-positive dimensions or density is treated as unknown. */
    fun isValid(): Boolean = widthPx > 0 && heightPx > 0 && density > 0f
}
