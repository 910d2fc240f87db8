/*
 * Supplies horizontal text padding for button elements and decides when one counts as a text link.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.ads.extensions.isNullOrZero

internal interface ButtonSupport {

    val textPadding: Float?
    val cornerRadius: Int?
    val isUnderlined: Boolean?

    fun Modifier.textPadding(data: ButtonSupport): Modifier {
        // Padding applies to start and end only; a null textPadding gives none.
        return this.then(
            this.padding(data.textPadding?.dp ?: 0.dp, 0.dp, data.textPadding?.dp ?: 0.dp, 0.dp)
        )
    }

    /**
     * True when underlined, or when cornerRadius is null or zero, so an unrounded button counts as
     * a link.
     */
    fun isTextLink(): Boolean {
        return isUnderlined == true || cornerRadius.isNullOrZero()
    }
}
