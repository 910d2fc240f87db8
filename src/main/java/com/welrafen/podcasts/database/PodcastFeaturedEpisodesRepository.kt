/*
 * Refreshes the locally stored featured episodes from the network and exposes them as a Flow from
 * the episodes repository. The update path runs on the IO dispatcher and builds a mediator. It
 * collects the mediator's response Flow, snapshots the guids of the featured rows already stored,
 * and hands those guids with the incoming items to the mediator's insert. Caller callbacks report
 * success or failure, and they are invoked on the IO dispatcher's thread.
 */
package com.welrafen.podcasts.database

import android.content.Context
import com.welrafen.podcasts.api.PodcastEpisodesApiMediatorImpl
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class PodcastFeaturedEpisodesRepository (private val context: Context) {

    /**
     * Obtained from the database object and shared by both methods.
     */
    private val episodeRepository = PodcastRoomDatabase.getEpisodesRepository(context)

    suspend fun updateFeaturedEpisodes(
        postNetworkLoaded: (() -> Unit)? = null,
        postNetworkFailure: ((context: Context) -> Unit)? = null,
    ) {
        withContext(Dispatchers.IO) {
            val mediator = PodcastEpisodesApiMediatorImpl(episodeRepository)
            try {
                mediator.getFeaturedEpisodes(context).apply {
                    // collectLatest cancels the handling of a response still in progress if the
                    // Flow emits another one.
                    collectLatest { episodeResponse ->
                        if (!episodeResponse.isSuccessful) {
                            // The failure callback runs for this response only, and collection
                            // continues with any later emission.
                            postNetworkFailure?.invoke(context)
                            return@collectLatest
                        }

                        // A successful response with a null body is skipped without invoking
                        // either callback.
                        var pojoList: List<EpisodePojoItem> = episodeResponse.body() ?: return@collectLatest

                        // guids of the featured episodes currently stored
                        val featuredEpisodes: List<PodcastEpisodeRow> = episodeRepository.featuredEpisodes.first()
                        val featuredGuids = featuredEpisodes.map { it.guid }

                        // now repopulate with incoming featured episodes
                        mediator.insertEpisodesFromPojo(pojoList, true, ArrayList(featuredGuids))

                        postNetworkLoaded?.invoke()
                    }
                }.catch { exception: Throwable ->
                    // Catching upstream Flow errors
                    postNetworkFailure?.invoke(context)
                }
            }
            catch (exception: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops rather than being
                // reported as a network failure.
                throw exception
            }
            catch (exception: Throwable) {
                // Any other error is reported through the callback and is not rethrown to the
                // caller.
                postNetworkFailure?.invoke(context)
            }
            mediator
        }
    }

    suspend fun getFeaturedEpisodesFlow(): Flow<List<PodcastEpisodeRow>> {
        // The IO switch only covers obtaining the Flow; the queries run later, when the caller
        // collects it.
        return withContext(Dispatchers.IO) {
            episodeRepository.featuredEpisodes
        }
    }
}
