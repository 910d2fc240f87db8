package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the AI-generated topic metadata.
 */
data class AITopicMetadata(
    @SerializedName("created_date")
    val createdDate: String?,
    @SerializedName("record_age_ms")
    val recordAgeMs: Long?
)
