package com.welrafen.podcasts.util

import android.app.Activity
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.listeners.PodcastDatabaseProvider
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PodcastRedirectHelper {

    // Deep link form: scheme://showSlug[/episodeSlug]
    fun processDeeplink(activity: Activity, dbProvider: PodcastDatabaseProvider?, deepLink: String?, autoPlay: Boolean) {
        var deepLink = deepLink
        if ((deepLink != null) && (deepLink.contains("://"))) {
            // Limit 2 keeps any later "://" inside the remainder, so only the text after the first
            // separator is used.
            val uriArray = deepLink.split("://", limit = 2)
            deepLink = uriArray[1]
            if (deepLink != null && deepLink.length > 0) {
                val showSlugEpisodeSlug: String
                if ((deepLink!!.contains("/"))) {
                    // Only the first slash splits, so "show/ep/2" gives show slug "show" and
                    // episode slug "ep/2", which encoding turns into "ep%2F2".
                    val slugArray = deepLink.split("/", limit = 2)
                    showSlugEpisodeSlug = slugArray[0]
                    val episodeSlug = slugArray[1]
                    // The encoded slug serves as both the lookup key and the stored episode id;
                    // for example, "ep 1" becomes "ep+1".
                    val episodeSlugUTF8 = URLEncoder.encode(episodeSlug, "UTF-8")
                    GlobalScope.launch(Dispatchers.Main) {
                        val episode: PodcastEpisodeRow? = withContext(Dispatchers.IO) {
                            // With no provider or view model the lookup yields null, and the next
                            // block still builds a row and opens it, but the insert is skipped.
                            if (dbProvider == null) return@withContext null
                            val dbViewModel = dbProvider!!.getPodcastDBViewModel() ?: return@withContext null
                            return@withContext dbViewModel.getEpisodeFromShow(showSlugEpisodeSlug, episodeSlugUTF8)
                        }
                        val episodeToOpen = withContext(Dispatchers.IO) {
                            if (episode != null) return@withContext episode
                            // Episode not stored yet: create a minimal row and save it
                            val episodeNew = PodcastEpisodeRow(episodeSlugUTF8, showSlugEpisodeSlug, null, null, null, null, null, null, null, null, 0L, null)
                            dbProvider?.getPodcastDBViewModel()?.insertEpisode(episodeNew)
                            return@withContext episodeNew
                        }
                        PodcastEpisodeDetailsActivity.start(activity, episodeToOpen, autoPlay)
                    }
                } else {
                    val omnitureHelper = PodcastOmnitureHelper()
                    omnitureHelper.markDeferredOmnitureAction("push", "tap")
                    val show = PodcastShowRow(deepLink, null, null, null, null, null)
                    PodcastShowDetailsActivity.start(activity, show)
                }
            }
        }
    }
}
