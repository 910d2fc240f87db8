package com.raltelor.android.aitopicsfeed.model

/**
 * Data model for an AI-generated topic item in the feed
 */
data class AITopicItem(
    val id: String,
    val cardIndex: Int,
    val userTopicId: Long? = null,
    val basedOnText: String,
    val title: String,
    val description: String,
    val sourcesText: String,
    val imageUrl: String? = null,
    val isViewed: Boolean = false,
    val hasImage: Boolean = false,
    val cardStyle: CardStyle = CardStyle.DARK
)
