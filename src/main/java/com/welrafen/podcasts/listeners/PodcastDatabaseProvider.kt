/*
 * Gives callers the hub, database and topic-filter view models. Each getter returns a non-null
 * instance, so implementers must have all three ready.
 */
package com.welrafen.podcasts.listeners

import com.welrafen.podcasts.database.PodcastDBViewModel
import com.welrafen.podcasts.ui.hub.PodcastHubViewModel
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel

interface PodcastDatabaseProvider {

    fun getPodcastHubViewModel(): PodcastHubViewModel
    fun getPodcastDBViewModel(): PodcastDBViewModel
    fun getPodcastFilterByTopicViewModel() : PodcastFilterShowsByTopicViewModel
}
