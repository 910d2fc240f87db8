package com.welrafen.podcasts.ui.hub

import androidx.activity.viewModels
import com.welrafen.podcasts.database.PodcastDBViewModel
import com.welrafen.podcasts.database.PodcastDBViewModelFactory
import com.welrafen.podcasts.listeners.PodcastDatabaseProvider
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel

/**
 * The hub as the app hosts it (PodcastListingScreen): the hub activity that also provides the
 * part's view models, built by the part's own factories (no stored specialty).
 */
class TestPodcastHost : PodcastHubActivity(), PodcastDatabaseProvider {
    private val dBViewModel: PodcastDBViewModel by viewModels { PodcastDBViewModelFactory(applicationContext) }
    private val hubViewModel: PodcastHubViewModel by viewModels {
        PodcastHubViewModel.PodcastHubViewModelFactory(applicationContext)
    }
    private val topicsViewModel: PodcastFilterShowsByTopicViewModel by viewModels {
        PodcastFilterShowsByTopicViewModel.PodcastFilterShowsByTopicViewModelFactory(-1, applicationContext)
    }

    override fun getPodcastDBViewModel(): PodcastDBViewModel = dBViewModel
    override fun getPodcastHubViewModel(): PodcastHubViewModel = hubViewModel
    override fun getPodcastFilterByTopicViewModel(): PodcastFilterShowsByTopicViewModel = topicsViewModel
}
