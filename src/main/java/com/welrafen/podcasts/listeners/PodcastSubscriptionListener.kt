/*
 * Called on subscription with the subscriptions passed as strings.
 */
package com.welrafen.podcasts.listeners

interface PodcastSubscriptionListener {
    fun onPodcastSubscribed(subscriptions: Array<String>): Unit
}
