/*
 * Holds shared spacing values and two fixed label strings used by components in this package.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.ui.unit.dp

object DesignConstants {
    val contentPaddingVertical = 10.dp
    val contentPaddingHorizontal = 12.dp
    val componentPaddingHorizontal = 16.dp

    const val stopGeneratingText = "Stop generating"
    const val copyText = "Copy"

    val itemSpacing = 8.dp
    val contentPadding = 16.dp
}
