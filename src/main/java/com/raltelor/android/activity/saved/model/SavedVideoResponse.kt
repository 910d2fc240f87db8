package com.raltelor.android.activity.saved.model

/**
 * Response wrapper for the unified saved videos API.
 * @property data List of saved video items
 * @property count Total count of items returned
 */
data class SavedVideoResponse(
    val data: List<SavedVideoData>,
    val count: Int
)
