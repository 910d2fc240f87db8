package com.raltelor.android.activity.saved.model

/**
 * Contains the video-specific metadata from the saved video API response.
 */
data class SavedVideoJsonData(
    val url: String,
    val title: String,
    val articleId: String,
    val savedDate: String,
    val thumbnail: String,
    val postingDate: String,
    val aspenArticle: Boolean
)
