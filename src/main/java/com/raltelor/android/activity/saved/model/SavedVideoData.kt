package com.raltelor.android.activity.saved.model

/**
 * Represents a single saved video item in the unified saved videos API response.
 */
data class SavedVideoData(
    val userTxnId: Long,
    val tagNames: List<String>,
    val subDomain: String,
    val scode: String,
    val lang: String,
    val active: Int,
    val created_on: String,
    val updated_on: String,
    val jsonData: SavedVideoJsonData
)
