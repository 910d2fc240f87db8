/*
 * Pages the episodes of one show. The Pager reads that show's rows from the local episodes table,
 * while this mediator fetches the show's API pages by index and passes them to the shared base
 * load logic, which stores rows and paging keys. showId is fixed per instance, so each show needs
 * its own flow.
 */
package com.welrafen.podcasts.api

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import kotlinx.coroutines.flow.Flow

@OptIn(ExperimentalPagingApi::class)
class PodcastShowEpisodesPagingMediator(
    private val api: PodcastApiV2,
    db: PodcastRoomDatabase,
    private val showId: String
) : PodcastBaseEpisodesPagingMediator(api, db) {

    companion object {
        fun getPagingFLow(
            context: Context?,
            db: PodcastRoomDatabase,
            showId: String
        ): Flow<PagingData<PodcastEpisodeRow>> {
            // Each mediator built here clears the paging keys table in initialize, which also
            // removes keys written by a mediator for another listing on the same database.
            return Pager(
                config = PagingConfig(
                    pageSize = PAGE_SIZE,
                    prefetchDistance = 60,
                    enablePlaceholders = true,
                    initialLoadSize = 40
                ),
                remoteMediator = PodcastShowEpisodesPagingMediator(
                    api = PodcastApiV2.create(context),
                    db = db,
                    showId = showId
                ),
                pagingSourceFactory = {
                    PodcastEpisodesRepository(db.podcastEpisodesDao()).getShowEpisodesByPage(showId)
                }
            ).flow
        }
    }

    /**
     * Arguments go in show, index, size order, unlike the all-episodes call. Null items are
     * dropped, and a null or empty list ends pagination in the base load.
     */
    override suspend fun provideDataFromAPI(pageIndex: Int, pageSize: Int): List<EpisodePojoItem>? {
        return api.getEpisodesOfShow(showId, pageIndex, pageSize).episodePojoItems?.filterNotNull()
    }
}
