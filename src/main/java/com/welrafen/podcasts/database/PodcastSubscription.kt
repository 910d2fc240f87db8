package com.welrafen.podcasts.database

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "podcast_subscriptions")
data class PodcastSubscription(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    @ColumnInfo(name = "user_id")
    var userId: String,
    @ColumnInfo(name = "show_id")
    var showId: String,
    var timestamp: Long = System.currentTimeMillis()
) : Parcelable {
    /**
     * Id 0 lets Room assign a new id on insert, and timestamp defaults to construction time.
     */
    constructor(userId: String, showId: String) : this(0, userId, showId)
}
