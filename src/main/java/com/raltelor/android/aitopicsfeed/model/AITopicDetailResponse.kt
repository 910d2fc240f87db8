package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Data model for AI-generated topic detail json response.
 */
data class AITopicDetailResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("created_date")
    val createdDate: String?,
    @SerializedName("cta")
    val cta: String?,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,
    @SerializedName("topic_summary")
    val topicSummary: List<AITopicSummaryParagraph>?,
    @SerializedName("key_takeaways")
    val keyTakeaways: List<String>?,
    @SerializedName("references")
    val references: List<AITopicReference>?,
    @SerializedName("user_topic_id")
    val userTopicId: Long?
)
