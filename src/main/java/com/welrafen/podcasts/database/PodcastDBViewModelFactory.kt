/*
 * Builds the database view model for ViewModelProvider, giving it the episodes, shows and
 * subscription repositories that PodcastRoomDatabase supplies for the given context.
 */
package com.welrafen.podcasts.database

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PodcastDBViewModelFactory(private val context: Context)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true for a supertype of PodcastDBViewModel, so the unchecked
        // cast below holds; any other class reaches the exception.
        if (modelClass.isAssignableFrom(PodcastDBViewModel::class.java)) {
            return PodcastDBViewModel(
                PodcastRoomDatabase.getEpisodesRepository(context),
                PodcastRoomDatabase.getShowsRepository(context),
                PodcastRoomDatabase.getSubscriptionRepository(context)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastDBViewModel")
    }
}
