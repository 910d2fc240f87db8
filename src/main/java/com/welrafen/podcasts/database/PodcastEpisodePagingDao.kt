/*
 * Room queries for the paging-key table: keys are inserted in bulk, cleared together, and looked
 * up one episode at a time.
 */
package com.welrafen.podcasts.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PodcastEpisodePagingDao {
    /**
     * REPLACE overwrites a stored key with the same episodeId instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(remoteKey: List<PodcastEpisodePagingKey>)

    @Query("DELETE FROM podcast_episode_keys")
    suspend fun deleteAll()

    @Query("SELECT * FROM podcast_episode_keys " +
            "WHERE episodeId = :id")
    /**
     * Returns null when no row exists for that id.
     */
    suspend fun remoteKeysEpisodeId(id: String): PodcastEpisodePagingKey?
}
