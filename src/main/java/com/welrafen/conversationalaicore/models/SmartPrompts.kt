/*
 * Groups a named category's prompts with its follow-up questions, and every field must be
 * supplied.
 */
package com.welrafen.conversationalaicore.models

data class SmartPrompts(
    val categoryName: String,
    val prompts: List<String>,
    val followUpQuestions: List<String>
)
