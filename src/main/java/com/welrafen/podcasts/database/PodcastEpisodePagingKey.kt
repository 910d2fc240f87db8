/*
 * One row per episode id, holding its previous and next page keys; either key may be null.
 */
package com.welrafen.podcasts.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "podcast_episode_keys")
data class PodcastEpisodePagingKey(
    @PrimaryKey val episodeId: String,
    val prevKey: Int?,
    val nextKey: Int?
)
