/*
 * Fetches podcast episodes from the remote API as one-shot flows and stores API episode items as
 * local rows. Each fetch method builds a PodcastApiV2 client only when its flow is collected,
 * calls one endpoint and emits the Retrofit response once. insertEpisodesFromPojo runs on the IO
 * dispatcher under a mutex, turns items into rows through convertApiEpisodeIntoRow, deletes
 * leftover previously featured ids and then adds the rows.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.converter.EpisodePojoConverter
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.modelpojo.EpisodesResponsePojo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

class PodcastEpisodesApiMediatorImpl(private val episodesRepository: PodcastEpisodesRepository) :
    CoroutineScope, PodcastEpisodesApiMediator {

    /**
     * The context holds no Job, so coroutines launched from this scope have no parent and nothing
     * here cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override suspend fun getEpisodes(context: Context?): Flow<Response<EpisodesResponsePojo>> {
        return flow {
            val episodesApiV2 = PodcastApiV2.create(context)
            val episodesResponse = episodesApiV2.getEpisodesResponse(6, 0)
            emit(episodesResponse)
        }
    }

    override suspend fun getFeaturedEpisodes(context: Context?): Flow<Response<List<EpisodePojoItem>>> {
        return flow {
            // On Failure or Loading nothing is emitted, so the flow completes empty instead of
            // raising an error to the collector.
            when (val result = safeApiCall {
                val episodesApiV2 = PodcastApiV2.create(context)
                episodesApiV2.getFeaturedEpisodes()
            }) {
                is DataResource.Success -> emit(result.value)
                is DataResource.Failure -> {}
                DataResource.Loading -> {}
            }
        }
    }

    override suspend fun getEpisodeById(context: Context?, episodeById: String?): Flow<Response<EpisodePojoItem>> {
        return flow {
            val episodesApiV2 = PodcastApiV2.create(context)
            val episodesByIdResponse = episodesApiV2.getEpisodesById(episodeById)
            emit(episodesByIdResponse)
        }
    }

    override suspend fun getTopEpisodesOfShow(context: Context?, showId: String): Flow<Response<EpisodesResponsePojo>> {
        return flow {
            val episodesApiV2 = PodcastApiV2.create(context)
            val episodesResponse = episodesApiV2.getTopEpisodesOfShow(showId)
            emit(episodesResponse)
        }

    }

    fun insertEpisodesFromPojo(
        apiEpisodePojoItems: List<EpisodePojoItem?>?, isForceFeatured: Boolean = false,
        oldFeaturedEpisodes: ArrayList<String>? = null
    ) {
        // One insert at a time: each reads the stored rows before replacing them, so the hub's latest and
        // featured loads running together would otherwise drop the featured flag the other one just wrote.
        launch { insertLock.withLock {
            apiEpisodePojoItems?.let{
                // Null items are dropped too, since their id is null. If every item is dropped,
                // the early return also skips deleting old featured ids.
                val filteredData = it.filterNot { it?.id.isNullOrEmpty() }
                if (filteredData.isEmpty()) return@launch
                // The index counts positions in the filtered list: for [null, A, B], A gets 0 and
                // B gets 1. It is only used as the featured index when isForceFeatured is set.
                val dbData = filteredData.mapIndexed { index, episodePojoItem ->
                    episodePojoItem?.let {
                        // This changes the caller's list. Ids still present in the response are
                        // taken out, so for old [A, C] and items [A, B], only C is deleted below.
                        oldFeaturedEpisodes?.remove(it.id)
                        convertApiEpisodeIntoRow(it, isForceFeatured, index)
                    }
                }
                oldFeaturedEpisodes?.forEach { episodesRepository.deleteEpisode(it) }
                episodesRepository.addAll(dbData.filterNotNull())
            } ?: return@launch //No updates needed for null data
        } }
    }

    suspend fun convertApiEpisodeIntoRow(
        apiEpisodePojoItem: EpisodePojoItem, isForceFeatured: Boolean,
        index: Int? = 0
    ): PodcastEpisodeRow {
        // Local state from an existing row is carried over so a refresh doesn't reset saved (and
        // by whom), download or playback state.
        val dbDataItem = episodesRepository.getEpisode(apiEpisodePojoItem.id)
        val isSaved = dbDataItem?.isSaved ?: false
        val isDownloaded = dbDataItem?.isDownloaded ?: false
        // A new episode with no stored row starts with progress -1.
        val downloadProgress = dbDataItem?.downloadProgress ?: -1
        val previousIsFeatured = dbDataItem?.isFeatured ?: false
        // A refresh that is not forced keeps the stored flag, so it can never clear it.
        val isFeatured = if (isForceFeatured) isForceFeatured else previousIsFeatured
        // This reads as index when forced, else the stored featured index, or -1 when no row
        // exists.
        val previousFeaturedIndex =
            if (isForceFeatured) index else dbDataItem?.featuredIndex ?: -1
        val previousTimeOffset = dbDataItem?.timeElapsed

        return EpisodePojoConverter.convertPojo2Row(
            apiEpisodePojoItem,
            isSaved,
            isDownloaded,
            downloadProgress,
            isFeatured,
            previousFeaturedIndex,
            true,
            previousTimeOffset,
            dbDataItem?.userIds
        )
    }

    companion object {
        /**
         * Held in the companion, so one lock serialises inserts across every instance.
         */
        private val insertLock = Mutex()
    }
}
