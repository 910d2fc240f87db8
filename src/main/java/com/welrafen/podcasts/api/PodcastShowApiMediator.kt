/*
 * Fetches a show's details and episodes from the remote API as a cold flow, and separately writes
 * such a response into the local show and episode repositories on a background coroutine. A caller
 * collects the flow from getShowDetailsWithEpisodes, then passes the response body and the show
 * row to insertShowDetailsWithEpisodes. When writing, a show keeps its stored index or gets one
 * past the current maximum, and each episode keeps its stored user state.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.converter.EpisodePojoConverter
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.modelpojo.ShowDetailWithEpisodesResponsePojo
import com.welrafen.podcasts.util.PodcastUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.Response

class PodcastShowApiMediator(
    private val showsRepository: PodcastShowsRepository,
    private val episodesRepository: PodcastEpisodesRepository
) : CoroutineScope {

    /**
     * Every coroutine launched from this scope runs on the IO dispatcher; the context holds no
     * Job, so launched coroutines have no parent that could cancel them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    suspend fun getShowDetailsWithEpisodes(
        context: Context,
        podcastShowRow: PodcastShowRow,
        episodeCount: Int
    ): Flow<Response<ShowDetailWithEpisodesResponsePojo>> {
        // Nothing runs until the flow is collected; each collection builds a new API client, makes
        // one request and emits the raw Response so the caller can check its status and body.
        return flow {
            val api = PodcastApiV2.create(context)
            val showDetailsResponse = api.getShowDetailsWithEpisodes(podcastShowRow.id, episodeCount)
            emit(showDetailsResponse)
        }
    }

    /**
     * This function takes in ShowDetailWithEpisodesResponse and insert the response into db
     */
    internal fun insertShowDetailsWithEpisodes(
        showDetailWithEpisodesResponsePojo: ShowDetailWithEpisodesResponsePojo, podcastShow: PodcastShowRow
    ) {
        // Runs in the background, so the function returns before the inserts finish and an
        // immediate read of the database may not see the new rows.
        launch {
            // INSERT PODCAST SHOW ROW
            val dbShowRow = showsRepository.getShowById(podcastShow.id)
            showDetailWithEpisodesResponsePojo.show?.let {
                val doubleUrl = PodcastUtil().updateHttpToHttps(it.media?.imageUrl)
                val existingShow = dbShowRow.first()
                // Example: a show not yet stored, with stored indexes 1, 2 and 5, gets 6; a stored
                // show keeps its index unless that index is null.
                val showIndex: Int = if (existingShow == null) {
                    // index does not exist yet, assign a new index
                    latestShowIndex()
                } else {
                    // index already exists, otherwise assign a new one
                    existingShow.index ?: latestShowIndex()
                }

                val showRow = PodcastShowRow(
                    it.id,
                    it.title,
                    it.url,
                    it.description,
                    it.author,
                    doubleUrl,
                    index = showIndex
                )

                showsRepository.insert(showRow)
            }

            // INSERT PODCAST EPISODE ROW
            val episodeList = mutableListOf<PodcastEpisodeRow>()
            showDetailWithEpisodesResponsePojo.episodes?.let {
                for (episode in it) {

                    // The stored episode is read first so its saved (and by whom), download, featured and
                    // elapsed-time state carries into the new row; without one, the defaults below
                    // apply.
                    val existingEpisode = episodesRepository.getEpisode(episode?.id)

                    // Null entries in the episode list are skipped; with no stored episode,
                    // download progress and featured index default to -1.
                    episode?.let { item ->
                        val episodeRow = EpisodePojoConverter.convertPojo2Row(item,
                            existingEpisode?.isSaved ?: false,
                            existingEpisode?.isDownloaded ?: false,
                            existingEpisode?.downloadProgress ?: -1,
                            existingEpisode?.isFeatured ?: false,
                            existingEpisode?.featuredIndex ?: -1,
                            true,
                            existingEpisode?.timeElapsed,
                            existingEpisode?.userIds
                        )
                        episodeList.add(episodeRow)
                    }
                }
            }
            // Skips the repository call when the response had no episodes or only null entries.
            if (episodeList.isNotEmpty()) {
                episodesRepository.addAll(episodeList)
            }
        }
    }

    /**
     * This function gets the latest show index for db insertion
     */
    private suspend fun latestShowIndex(): Int {
        try {
            // A null or empty show list starts numbering at 1.
            if (showsRepository.allShows.first().isNullOrEmpty()) {
                return 1
            }

            // Highest index plus one, counting null indexes as 0; e.g. indexes null and 3 give 4.
            return showsRepository.allShows.first().maxOf {
                it.index ?: 0
            } + 1
        } catch (e: Exception) {
            // Any exception while reading the shows also yields index 1.
            return 1
        }
    }
}
