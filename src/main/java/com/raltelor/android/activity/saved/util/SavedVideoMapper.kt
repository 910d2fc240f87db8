/*
 * Converts a saved-video record into a video-typed Cache entry, copying the transaction id and the
 * nested JSON fields.
 */
package com.raltelor.android.activity.saved.util

import com.raltelor.android.activity.saved.model.SavedVideoData
import com.raltelor.android.cache.Cache

object SavedVideoMapper {
    fun mapToSavedVideo(data: SavedVideoData): Cache {
        return Cache().apply {
            transactionId = data.userTxnId
            url = data.jsonData.url
            title = data.jsonData.title
            articleId = data.jsonData.articleId
            // The saved date becomes the entry's time.
            time = data.jsonData.savedDate
            imageUrl = data.jsonData.thumbnail
            type = Cache.VIDEO
        }
    }
}
