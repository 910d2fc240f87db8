/*
 * Holds the chat screen's colors as resolved Compose values, ready to draw with. They are built
 * from resource ids rather than set by hand.
 */
package com.welrafen.conversationalai.data

import androidx.compose.ui.graphics.Color

/**
 * Each field holds a color that is already resolved, so it carries no resource id.
 */
data class ConversationalAIColors(
    val sentBubble: Color,
    val sendingBubble: Color,
    val sentText: Color,
    val sendingText: Color,
    val receivedBubble: Color,
    val receivedText: Color,
    val background: Color,
    val closeButton: Color,
    val titleText: Color,
    val releaseTypeText: Color,
    val disabled: Color,
    val headerDivider: Color,
    val errorBubble: Color,
    val errorText: Color,
    val stopGeneratingBubble: Color,
    val stopGeneratingButton: Color,
    val stopGeneratingButtonBackground: Color
)
