/*
 * Room row recording that one user follows one show; the unique userId and showId index allows one
 * row per pair.
 */
package com.welrafen.podcasts.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "podcast_subscription", indices = [Index(value = ["userId", "showId"], unique = true)])
data class PodcastSubscription(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var userId: String,
    var showId: String,
    var timestamp: Long = System.currentTimeMillis()
) : Parcelable {
    /**
     * Id 0 lets Room generate the key on insert, and timestamp defaults to the current time.
     */
    constructor(userId: String, showId: String) : this(0, userId, showId)
}
