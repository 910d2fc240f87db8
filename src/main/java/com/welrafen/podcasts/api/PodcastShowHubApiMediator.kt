/*
 * Declares a suspend call that returns the top shows as a flow of Retrofit responses, given an
 * optional context.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface PodcastShowHubApiMediator {

    /**
     * This will get the top shows
     */
    suspend fun getTopShows(context: Context?): Flow<Response<ShowsResponsePojo>>

}
