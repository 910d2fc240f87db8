/*
 * Collects the UI events of a shows-by-topic screen: subscribing to a show with its list scroll
 * state, opening all topics or all shows, picking a topic or a speciality show, and swiping the
 * topic or show rows.
 */
package com.welrafen.podcasts.listeners

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic

interface PodcastShowFilterByTopicListener {
    /**
     * Takes the scroll state as MutableState so the handler can replace it.
     */
    fun onSubscribeClicked(podcastShow: PodcastShowModel, listState: MutableState<LazyListState>)
    fun onViewAllTopics()
    fun onViewAllShows()
    fun onFilterTopicClicked(podcastFilterTopic: PodcastFilterTopic)
    fun onShowFilteredBySpecialityClicked(podcastShow:PodcastShowModel)
    fun onTopicsSwiped()
    fun onShowsSwiped()
}
