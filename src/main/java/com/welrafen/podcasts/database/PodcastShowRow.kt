/*
 * A podcast show stored in podcast_shows and parcelable for passing between Android components.
 * The index property maps to the show_index column added in the 2 to 3 migration.
 */
package com.welrafen.podcasts.database

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "podcast_shows")
data class PodcastShowRow(
    @PrimaryKey
    var id: String,
    val title: String?,
    val url: String?,
    val description: String?,
    val author: String?,
    val image: String?,
    val pubDateUtc: Long = 0,
    @ColumnInfo(name = "show_index")
    val index: Int? = 0
): Parcelable
