/*
 * Immutable snapshot of a topic screen: loading and error flags, shows and subscription strings,
 * defaulting to empty and false.
 */
package com.welrafen.podcasts.ui.topic

import com.welrafen.podcasts.modelkt.PodcastShowModel

data class TopicState(
    val isLoading: Boolean = false,
    val shows: List<PodcastShowModel> = emptyList(),
    val subscriptions: List<String> = emptyList(),
    val error: Boolean = false
)
