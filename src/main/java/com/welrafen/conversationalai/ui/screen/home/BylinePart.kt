package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.ui.graphics.painter.Painter

/**
 * Part of a byline, with optional icon.
 *
 * @property text The text of the byline part.
 * @property icon Optional icon to display before the text.
 */
data class BylinePart(
    val text: String,
    val icon: Painter? = null,
)
