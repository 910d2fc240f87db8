/*
 * Reports a click on a filter topic with a nullable selection flag.
 */
package com.welrafen.podcasts.listeners

import com.welrafen.podcasts.modelpojo.PodcastFilterTopic

interface PodcastFilterTopicInterfaces {
    fun onFilterTopicClicked(podcastFilterTopic: PodcastFilterTopic, isSelected: Boolean?)

}
