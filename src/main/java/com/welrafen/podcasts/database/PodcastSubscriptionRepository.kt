/*
 * Layer over the subscription DAO that passes most calls straight through and only turns the
 * membership lookup into a Boolean stream. Because it is open, it can be subclassed.
 */
package com.welrafen.podcasts.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

open class PodcastSubscriptionRepository(private val podcastSubscriptionDao: PodcastSubscriptionDao) {
    suspend fun subscribeShow(podcastSubscription: PodcastSubscription) {
        podcastSubscriptionDao.subscribeShow(podcastSubscription)
    }

    suspend fun unsubscribeShow(userId: String, showId: String) {
        podcastSubscriptionDao.unsubscribeShow(userId, showId)
    }

    fun getSubscribedShowIds(userId: String): Flow<List<String>> {
        return podcastSubscriptionDao.getSubscribedShowIds(userId)
    }

    fun isShowSubscribed(userId: String, showId: String): Flow<Boolean> {
        // A row maps to true, and null, after the row is deleted or before it exists, maps to
        // false.
        return podcastSubscriptionDao.isShowSubscribed(userId, showId).map {
            it != null
        }
    }

    fun getUniqueSubscribedShowIds(): List<String> {
        return podcastSubscriptionDao.getUniqueSubscribedShowIds()
    }
}
