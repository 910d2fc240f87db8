/*
 * Fetches a fixed-size list of top shows from the server and keeps the local show and episode
 * stores in line with server data. getTopShows returns a cold flow, so the network call runs only
 * when the flow is collected, and it emits the raw Retrofit response. insertShowsFromPojo converts
 * a response into rows and stores them in a coroutine launched on this class's IO context.
 * updateShowsFromPojo prunes stored shows that the server no longer lists, unless a subscription
 * still refers to them.
 */
package com.welrafen.podcasts.api

import android.content.Context

import com.welrafen.podcasts.converter.ShowPojoConverter
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.database.PodcastSubscriptionRepository
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Implementation of [PodcastShowHubApiMediator]
 */
class PodcastShowHubApiMediatorImpl(
    private val showsRepository: PodcastShowsRepository,
    private val episodesRepository: PodcastEpisodesRepository,
    private val subscriptionRepository: PodcastSubscriptionRepository
) : CoroutineScope, PodcastShowHubApiMediator {

    /**
     * Every launch from this scope runs on the IO dispatcher, and no Job is attached to this
     * context.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override suspend fun getTopShows(context: Context?): Flow<Response<ShowsResponsePojo>> =
        flow {
            val v2 = PodcastApiV2.create(context)
            // Requests from offset 0 for TOP_SHOW_REQUEST_COUNT (25) shows.
            val result = v2.getShows(0, TOP_SHOW_REQUEST_COUNT)

            // Emit the server response as is
            emit(result)
        }

    internal fun insertShowsFromPojo(showsResponsePojo: ShowsResponsePojo) {
        // The caller returns before the rows are stored, and any failure surfaces only inside the
        // launched coroutine.
        launch {
            val rows = ShowPojoConverter.convertPojoToRows(showsResponsePojo)

            showsRepository.addAll(rows)
        }
    }

    private suspend fun updateShowsFromPojo(serverShows: List<PodcastShowRow>) {
        val showsList = showsRepository.getAllIds()
        val subscriptionsList = subscriptionRepository.getUniqueSubscribedShowIds()

        // With nothing stored, there is nothing to prune.
        if(showsList.isEmpty()) {
            return
        }
        else {
            /*
            Need ALL shows that are in the repository that have subscriptions AND shows that MATCH the server,
            then delete anything else from the repository
             */
            val matchedShowIds = serverShows.filter { showsList.contains(it.id) }.map { it.id }
            // Example: stored ids 1, 2 and 3, server lists 2, subscriptions hold 3, so only 1 is
            // deleted.
            val showIdsToDelete = showsList.filter { !matchedShowIds.contains(it) && !subscriptionsList.contains(it) }

            // Delete anything that's not part of a subscription and no longer on the server
            showsRepository.deleteShows(showIdsToDelete)
            // The same ids go to the episodes repository so both stores drop the same shows.
            episodesRepository.deleteShows(showIdsToDelete)
        }
    }

    companion object {
        private const val TOP_SHOW_REQUEST_COUNT = 25
    }
}
