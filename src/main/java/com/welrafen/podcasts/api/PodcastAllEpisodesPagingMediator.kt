/*
 * Builds a paging flow over all podcast episodes backed by Room. The Pager reads pages from the
 * local episodes table, while this mediator fetches API pages by index and passes them to the
 * shared base load logic, which writes rows and paging keys into the same database.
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
class PodcastAllEpisodesPagingMediator(
    private val api: PodcastApiV2,
    db: PodcastRoomDatabase
) : PodcastBaseEpisodesPagingMediator(api, db) {

    companion object {
        fun getPagingFLow(context: Context?, db: PodcastRoomDatabase): Flow<PagingData<PodcastEpisodeRow>> {
            // Each call creates a new mediator and API client, so separate flows never share
            // currentPageIndex.
            return Pager(
                config = PagingConfig(
                    pageSize = PAGE_SIZE,
                    prefetchDistance = 60,
                    enablePlaceholders = true,
                    initialLoadSize = 40
                ),
                remoteMediator = PodcastAllEpisodesPagingMediator(
                    api = PodcastApiV2.create(context),
                    db = db
                ),
                pagingSourceFactory = {
                    PodcastEpisodesRepository(db.podcastEpisodesDao()).getAllEpisodesByPage()
                }
            ).flow
        }
    }

    /**
     * Page size is passed before page index in this API call. Null items are dropped, and a null
     * list passes through; the base load treats null or empty as the end of pagination.
     */
    override suspend fun provideDataFromAPI(pageIndex: Int, pageSize: Int): List<EpisodePojoItem>? {
        return api.getEpisodes(pageSize, pageIndex).episodePojoItems?.filterNotNull()
    }

}
