/*
 * Declares the scroll settings a server-driven view exposes, with an indicator modifier hook whose
 * default returns the modifier unchanged.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrafen.ads.extensions.isPositiveAndNotNull

internal interface ScrollSupport {
    val showsIndicators: Boolean?
    val totalScrollAmount: Int?
    val scrollAxis: ScrollAxis?
    val scrollSeconds: Float?
    val scrollCounter: Int?

    @Composable
    fun Modifier.showsIndicators(scrollState: ScrollState) = this

    /**
     * Auto-scroll needs scrollSeconds above zero, with null counted as 0, and totalScrollAmount
     * passing isPositiveAndNotNull.
     */
    fun isAutoScrollEnabled() =
        totalScrollAmount.isPositiveAndNotNull() && (scrollSeconds ?: 0F) > 0F
}
