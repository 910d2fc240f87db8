/*
 * Turns the optional minLength, in dp, into a fixed width or height modifier; both return null
 * when minLength is null or not above zero.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal interface SpacerSupport {
    fun Modifier.width(): Modifier? {
        return minLength?.takeIf { it > 0F }?.let { width(it.dp) }
    }

    fun Modifier.height(): Modifier? {
        return minLength?.takeIf { it > 0F }?.let { height(it.dp) }
    }

    val minLength: Float?
}
