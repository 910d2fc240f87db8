/*
 * Declares the Room data-access interface for the podcast_episode table. Writes are upserts that
 * replace conflicting rows. Reads come in three kinds: Flow queries that emit again whenever the
 * table changes, PagingSource queries for the Paging library, and plain blocking calls. Targeted
 * UPDATE and DELETE statements are keyed by guid or showguid. Several queries treat the seconds
 * column as the episode order, so "older" and "newer" mean smaller and larger seconds values.
 */
package com.welrafen.podcasts.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PodcastEpisodesDao {
    /**
     * A row that conflicts with the incoming one is deleted and the new row inserted whole, so
     * every stored column is overwritten by the incoming values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert (podcastEpisode: PodcastEpisodeRow?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(podcastEpisodes: List<PodcastEpisodeRow>?)

    @Query ("SELECT * from podcast_episode ORDER BY seconds ASC")
    /**
     * Room re-runs this query and emits a fresh list after any write to podcast_episode.
     */
    fun getAllEpisodes(): Flow<List<PodcastEpisodeRow>>

    @Query ("SELECT * from podcast_episode ORDER BY seconds ASC")
    /**
     * Room invalidates this PagingSource when the table changes, and the pager then requests a new
     * one.
     */
    fun getAllEpisodesByPage(): PagingSource<Int, PodcastEpisodeRow>

    /**
     * This is neither suspend nor Flow, so it runs synchronously on the calling thread and returns
     * null when no row matches.
     */
    @Query("SELECT * FROM podcast_episode WHERE guid =:guid")
    fun getEpisodeByGuid(guid: String?): PodcastEpisodeRow?

    @Query("SELECT * FROM podcast_episode WHERE guid =:guid")
    fun getEpisodesFlow(guid: String?): Flow<List<PodcastEpisodeRow>>

    @Query("SELECT * FROM podcast_episode WHERE localMediaLink =:link")
    fun getEpisodeByLink(link: String?): PodcastEpisodeRow?

    @Query("SELECT * FROM podcast_episode WHERE showguid =:showId")
    fun getShowEpisodes(showId: String?): Flow<List<PodcastEpisodeRow>>

    @Query("SELECT * FROM podcast_episode WHERE isDownloaded =1")
    fun getDownloadedEpisodes(): Flow<List<PodcastEpisodeRow>>

    /**
     * There is no ORDER BY here, so which rows fill the limit is not defined by the query.
     */
    @Query("SELECT * FROM podcast_episode WHERE showguid =:showId LIMIT :limit")
    fun getShowLimitedEpisodes(showId: String?, limit: Int): Flow<List<PodcastEpisodeRow>>

    @Query("SELECT * FROM podcast_episode WHERE showguid =:showId ORDER BY seconds ASC")
    fun getShowEpisodesByPage(
        showId: String?
    ): PagingSource<Int, PodcastEpisodeRow>

    /**
     * Matches any row whose stored JSON text contains userId as a substring, and DISTINCT
     * collapses identical rows.
     */
    @Query ("SELECT DISTINCT * FROM podcast_episode WHERE usrUIDsJsn LIKE '%' || :userId || '%'")
    fun getUserSavedEpisodes(userId: String?): List<PodcastEpisodeRow>

    @Query ("SELECT DISTINCT * FROM podcast_episode WHERE usrUIDsJsn LIKE '%' || :userId || '%'")
    fun getUserSavedEpisodesFlow(userId: String?): Flow<List<PodcastEpisodeRow>>

    @Query ("SELECT * FROM podcast_episode WHERE showUID !=:showId AND channel LIKE '%' || :episodeGuid || '%' LIMIT :limit")
    fun getRelatedEpisodes(
        showId: String?,
        episodeGuid: String?,
        limit: Int
    ) : Flow<List<PodcastEpisodeRow>>

    @Query("SELECT * FROM podcast_episode WHERE isFeatured = 1")
    fun getFeaturedEpisodes(): Flow<List<PodcastEpisodeRow>>

    /**
     * Returns the number of rows changed, which is 0 when no episode has that guid.
     */
    @Query ("UPDATE podcast_episode SET usrUIDsJsn = :userIdsJson WHERE guid = :guid")
    fun updateUserSaveList(guid: String?, userIdsJson: String?): Int

    @Query ("UPDATE podcast_episode SET isDownloaded = :isDownloaded WHERE guid =:guid")
    fun updateDownloadStatus(guid: String?, isDownloaded: Boolean): Int

    @Query (value = "UPDATE podcast_episode SET elapsedTime = :timeElapsed WHERE guid =:guid")
    fun updateTimeElapsed(guid: String?, timeElapsed: Int)

    @Query (value = "SELECT elapsedTime FROM podcast_episode WHERE guid =:guid")
    fun getTimeElapsed(guid: String?): Int

    @Query("UPDATE podcast_episode SET catDesc = :progress WHERE guid =:guid")
    fun updateDownloadProgress(guid: String?, progress: Int): Int

    @Query("DELETE FROM podcast_episode")
    suspend fun deleteAll()

    @Query("DELETE FROM podcast_episode WHERE guid =:guid")
    fun deleteEpisode(guid: String?)

    @Query("DELETE FROM podcast_episode WHERE showguid =:showId")
    fun deleteShow(showId: String?)

    /**
     * Room expands the list into one bound placeholder per element.
     */
    @Query("DELETE FROM podcast_episode WHERE showguid in (:showIds)")
    fun deleteShows(showIds: List<String>?)


    /**
     * The subquery reads the reference episode's seconds value. For a show with seconds 100, 200
     * and 300, passing the 200 episode returns the 100 episode. An unknown guid makes the subquery
     * NULL, which matches nothing, so the result is null.
     */
    @Query("SELECT * FROM podcast_episode WHERE showguid = :showId AND seconds < (SELECT seconds FROM podcast_episode WHERE guid = :episodeGuid) ORDER BY seconds DESC LIMIT 1")
    fun fetchNextOlderEpisode(showId: String?, episodeGuid: String?): PodcastEpisodeRow?

    // Up Next returns newer episodes, assuming a higher value in the 'seconds' column means newer.
    @Query("SELECT * FROM podcast_episode WHERE showguid = :showId AND seconds > (SELECT seconds FROM podcast_episode WHERE guid = :episodeGuid) ORDER BY seconds ASC LIMIT :limit")
    fun fetchUpNextEpisodes(showId: String?, episodeGuid: String?, limit: Int): Flow<List<PodcastEpisodeRow>>

    @Query("SELECT hasEpisode AS retVal FROM podcast_episode LIMIT 1")
    fun hasAtLeastOneEpisode(): Boolean

    @Query("SELECT hasEpisode AS retVal FROM podcast_episode WHERE showUID LIKE '%' || :guid || '%' LIMIT 1")
    fun hasEpisode(guid: String?): Boolean

    /**
     * Emits null while the show has no matching episode, and re-emits whenever the table changes.
     */
    @Query("SELECT * FROM podcast_episode WHERE showUID LIKE '%' || :showId || '%' ORDER BY seconds DESC LIMIT 1")
    fun getLatestShowEpisode(showId: String?): Flow<PodcastEpisodeRow?>
}
