/*
 * Declares a single callback for handling a view-all action on topics.
 */
package com.welrafen.podcasts.ui.hub

interface TopicViewAllHandler {
    fun onViewAllTopics()
}
