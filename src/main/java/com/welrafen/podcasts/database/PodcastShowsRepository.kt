/*
 * Wraps PodcastShowsDao so callers work with shows through one object. Every method forwards to
 * the matching DAO call without changing it.
 */
package com.welrafen.podcasts.database

import androidx.paging.PagingSource
import kotlinx.coroutines.flow.Flow

class PodcastShowsRepository(private val podcastShowsDao: PodcastShowsDao)  {

    // Room executes all queries on a separate thread.
    // Observed Flow will notify the observer when the data has changed.
    val allShows: Flow<List<PodcastShowRow>> = podcastShowsDao.getAllShows()

    suspend fun insert(podcastShowRow: PodcastShowRow) {
        podcastShowsDao.insert(podcastShowRow)
    }

    suspend fun addAll(podcastShows: List<PodcastShowRow>) {
        podcastShowsDao.addAll(podcastShows)
    }

    /**
     * The DAO call here is blocking, not suspending, so it runs on the caller's thread. The
     * database builder does not allow main-thread queries, so call this from a background
     * dispatcher.
     */
    suspend fun getAllList(): List<PodcastShowRow> {
        return podcastShowsDao.getAllShowsList()
    }

    suspend fun getAllIds(): List<String> {
        return podcastShowsDao.getAllIds()
    }

    suspend fun deleteShow(showId: String) {
        podcastShowsDao.deleteShow(showId)
    }

    suspend fun deleteShows(showIds: List<String>) {
        podcastShowsDao.deleteShows(showIds)
    }

    suspend fun deleteAll() {
        podcastShowsDao.deleteAll()
    }

    suspend fun getShowById(showId: String?): Flow<PodcastShowRow?> {
        return podcastShowsDao.getShowById(showId)
    }

    fun getShowByIds(showIds: List<String>): Flow<List<PodcastShowRow>> {
        return podcastShowsDao.getShowByIds(showIds)
    }

    /**
     * Room invalidates the returned source when podcast_shows changes, so a Pager must call this
     * again for each new source rather than reuse an old one.
     */
    fun getAllShowsByPage(): PagingSource<Int, PodcastShowRow> {
        return podcastShowsDao.getAllShowsByPage()
    }

    fun getSubscribedShows(userId: String): Flow<List<PodcastShowRow>> {
        return podcastShowsDao.getSubscribedShows(userId)
    }
}
