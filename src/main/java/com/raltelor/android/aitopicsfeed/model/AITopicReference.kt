package com.raltelor.android.aitopicsfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a single reference entry for an AI-generated topic paragraph.
 */
data class AITopicReference(
    @SerializedName("url")
    val url: String?,
    @SerializedName("article_id")
    val articleId: String?,
    @SerializedName("posting_date")
    val postingDate: String?,
    @SerializedName("reference_num")
    val referenceNum: Int?,
    @SerializedName("source_summary")
    val sourceSummary: String?,
    @SerializedName("publication_name")
    val publicationName: String?,
    @SerializedName("doi")
    val doi: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content_source")
    val contentSource: String?
)
