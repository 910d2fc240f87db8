package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Root response model for the AITopics feed.
 */
data class AITopicsFeedResponse(
    @SerializedName("metadata")
    val metadata: AITopicMetadata?,
    @SerializedName("cards")
    val cards: List<AITopicCard>?
)
