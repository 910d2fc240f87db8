/*
 * Ad positions: before the question, after the references, or inside the answer.
 */
package com.welrafen.conversationalai.ui.components

public enum class AdPlacement {
    BeforeQuestion,
    AfterReferences,
    InlineAnswer,
}
