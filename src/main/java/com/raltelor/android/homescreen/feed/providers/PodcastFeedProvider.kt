package com.raltelor.android.homescreen.feed.providers

import android.content.Context
import android.util.Log
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.PodcastFeedRowItem
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem
import com.welrafen.podcasts.database.PodcastFeaturedEpisodesRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A [FeedProvider] that inserts a [PodcastFeedRowItem] into the feed.
 *
 * It reads the featured episodes cached by [PodcastFeaturedEpisodesRepository] to show data immediately.
 */
class PodcastFeedProvider(
    private val context: Context
) : FeedProvider<RaltelorFeedItemType> {

    private val repo = PodcastFeaturedEpisodesRepository(context)
    /**
     * With SupervisorJob, a failing update does not cancel the scope. IO keeps the repository work
     * off the main thread.
     */
    private val fetchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override val itemType = RaltelorFeedItemType.PODCAST
    override val isInsertionOnly: Boolean get() = true

    init {
        // Trigger background update independent of the emission logic.
        fetchScope.launch {
            // This refresh is not awaited. An early insertion may still read the older cache.
            repo.updateFeaturedEpisodes()
        }
    }

    override suspend fun makeInsertionItem(at: Int): FeedRowItem {
        // first() takes only the current cached list. Cancellation is propagated; any other exception
        // falls back to an empty list, so a row is still returned.
        val cachedList = try {
            // Load the cached episodes first.
            repo.getFeaturedEpisodesFlow().first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("FEED_CAROUSEL", "PodcastFeedProvider.makeInsertionItem(at=$at): failed to read cached episodes", e)
            emptyList()
        }

        Log.d("FEED_CAROUSEL", "PodcastFeedProvider.makeInsertionItem(at=$at): cachedEpisodes=${cachedList.size}")

        return PodcastFeedRowItem(context, repo, cachedList)
    }
}
