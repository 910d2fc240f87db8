/*
 * Immutable chat screen state: bubbles, follow-up suggestions and the start-new-search header
 * flag.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.models.UIChatItem

data class ConversationalAIUIState(
    val messages: List<UIChatItem> = emptyList(),
    val followUpQuestions: List<String> = emptyList(),
    val showStartNewSearchHeader: Boolean = false
)
