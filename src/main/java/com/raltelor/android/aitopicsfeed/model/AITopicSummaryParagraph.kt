package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a paragraph in the AI-generated topic summary and its references.
 */
data class AITopicSummaryParagraph(
    @SerializedName("paragraph")
    val paragraph: String?,
    @SerializedName("references")
    val references: List<AITopicReference>?
)
