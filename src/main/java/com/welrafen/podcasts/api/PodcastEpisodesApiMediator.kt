package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.modelpojo.EpisodesResponsePojo
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * Each call returns a Flow of Retrofit Responses, so callers check success and body themselves. A
 * null context is accepted, and only the top-episodes-of-show body is declared nullable.
 */
interface PodcastEpisodesApiMediator : SafeApiCall {
    companion object {
        const val HUB_EPISODE_SIZE = 6
    }

    /**
     * It will get flow of featured episodes
     */
    suspend fun getFeaturedEpisodes(context: Context?): Flow<Response<List<EpisodePojoItem>>>

    /**
     * It will get flow of top episodes of specific show
     */
    suspend fun getTopEpisodesOfShow(context: Context?, showId: String): Flow<Response<EpisodesResponsePojo>>

    /**
     * It will get flow of episodes
     */
    suspend fun getEpisodes(context: Context?): Flow<Response<EpisodesResponsePojo>>

    /**
     * It will get flow of the episode with the given id
     */
    suspend fun getEpisodeById(context: Context?, episodeById: String?): Flow<Response<EpisodePojoItem>>

}
