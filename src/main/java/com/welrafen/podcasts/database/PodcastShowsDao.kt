/*
 * Queries for the podcast_shows table, with Flow results that Room re-emits whenever the table
 * changes and a PagingSource over all rows. getAllShows returns only shows whose show_index is
 * NULL, while getAllShowsList and getAllShowsByPage return every show.
 */
package com.welrafen.podcasts.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PodcastShowsDao {

    /**
     * REPLACE means a show whose id already exists overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(podcastEpisode: PodcastShowRow)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(podcastEpisodes: List<PodcastShowRow>)

    @Query("SELECT * from podcast_shows WHERE show_index IS NULL ORDER BY id")
    fun getAllShows(): Flow<List<PodcastShowRow>>

    @Query("SELECT * from podcast_shows ORDER BY id")
    fun getAllShowsList(): List<PodcastShowRow>

    @Query("SELECT id from podcast_shows")
    fun getAllIds(): List<String>

    @Query("DELETE from podcast_shows WHERE id = :showId")
    fun deleteShow(showId: String)

    @Query("DELETE from podcast_shows WHERE id in (:showIds)")
    fun deleteShows(showIds: List<String>)

    @Query("SELECT * FROM podcast_shows WHERE id = :showId")
    fun getShowById(showId: String?): Flow<PodcastShowRow?>

    @Query("SELECT * FROM podcast_shows WHERE id IN(:showIds)")
    fun getShowByIds(showIds: List<String>): Flow<List<PodcastShowRow>>

    @Query("SELECT * FROM podcast_shows")
    fun getAllShowsByPage(): PagingSource<Int, PodcastShowRow>

    @Query("DELETE from podcast_shows")
    suspend fun deleteAll()

    /**
     * Returns the shows that have a podcast_subscription row for this user. The unique index on
     * userId and showId keeps any show from appearing twice.
     */
    @Query("SELECT s.* from podcast_shows s join podcast_subscription p on(s.id = p.showId and p.userId = :userId)")
    fun getSubscribedShows(userId: String): Flow<List<PodcastShowRow>>
}
