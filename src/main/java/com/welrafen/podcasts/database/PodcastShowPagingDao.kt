/*
 * Reads and writes the podcast_show_keys table. insertAll replaces any existing key row with the
 * same showId, and deleteAll clears the whole table.
 */
package com.welrafen.podcasts.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PodcastShowPagingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(remoteKey: List<PodcastShowPagingKey>)

    @Query("SELECT * FROM podcast_show_keys WHERE showId = :id")
    suspend fun remoteKeysShowId(id: String): PodcastShowPagingKey?

    @Query("DELETE FROM podcast_show_keys")
    suspend fun deleteAll()
}
