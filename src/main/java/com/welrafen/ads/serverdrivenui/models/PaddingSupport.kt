package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Interface to provide the padding values for a composable.
 */
interface PaddingSupport {
    /**
     * Left and right map to start and end, so they swap sides in right-to-left layouts. A null
     * side gives zero padding.
     */
    var paddingLeft: Float?
    var paddingRight: Float?
    var paddingBottom: Float?
    var paddingTop: Float?

    /**
     * Adds padding to the composable by using the padding values from the PaddingSupport
     * @param data [PaddingSupport] sets the padding
     */
    fun Modifier.padding(data: PaddingSupport): Modifier = this.then(
        Modifier.padding(
            start = Dp(data.paddingLeft ?: 0f),
            top = Dp(data.paddingTop ?: 0f),
            end = Dp(data.paddingRight ?: 0f),
            bottom = Dp(data.paddingBottom ?: 0f)
        )
    )
}
