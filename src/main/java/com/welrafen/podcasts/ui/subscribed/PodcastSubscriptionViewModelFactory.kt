/*
 * Creates PodcastSubscriptionViewModel for a ViewModelProvider, giving it the subscription
 * repository fetched from PodcastRoomDatabase with the stored context. A request for
 * PodcastSubscriptionViewModel or one of its supertypes succeeds, and any other class throws
 * IllegalArgumentException.
 */
package com.welrafen.podcasts.ui.subscribed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welrafen.podcasts.database.PodcastRoomDatabase

class PodcastSubscriptionViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastSubscriptionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PodcastSubscriptionViewModel(PodcastRoomDatabase.getSubscriptionRepository(context)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastSubscriptionViewModel")
    }
}
