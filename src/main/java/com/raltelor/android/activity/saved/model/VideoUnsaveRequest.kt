package com.raltelor.android.activity.saved.model

/**
 * Request body for unsaving a video (setting active flag to 0).
 * @property userTxnId The unique ID of the saved video item
 * @property active Active flag, 0 by default
 * @property tagNames Tag type, "video" by default
 */
data class VideoUnsaveRequest(
    val userTxnId: Long,
    val active: Int = 0,
    val tagNames: String = TAG_VIDEO
) {
    companion object {
        /**
         * Default tagNames for an unsave request; equals the literal "video" that getSavedVideos
         * sends as its tags query.
         */
        const val TAG_VIDEO = "video"
    }
}
