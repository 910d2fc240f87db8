/*
 * Holds icons already loaded as Compose Painters; unlike the id-based form, it is not
 * Serializable.
 */
package com.welrafen.conversationalai.data

import androidx.compose.ui.graphics.painter.Painter

data class ConversationalAIDrawables(
    val searchIcon: Painter,
    val sendIcon: Painter
)
