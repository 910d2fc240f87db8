/*
 * Selected feedback options, with free text that defaults to null.
 */
package com.welrafen.conversationalai.ui.components

data class FeedbackResult(
    val selectedReasons: List<FeedbackOption>,
    val customText: String? = null
)
