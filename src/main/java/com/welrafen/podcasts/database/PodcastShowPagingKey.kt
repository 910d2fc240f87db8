/*
 * One row per show, holding its nullable previous and next paging keys.
 */
package com.welrafen.podcasts.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "podcast_show_keys")
data class PodcastShowPagingKey(
    @PrimaryKey
    val showId: String,
    val prevKey: Int?,
    val nextKey: Int?
)
