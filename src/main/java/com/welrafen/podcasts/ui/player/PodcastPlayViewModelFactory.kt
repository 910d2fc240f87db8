/*
 * Builds PodcastPlayViewModel with the given IMediaServiceProvider so the view model can reach the
 * bound service, and rejects any other ViewModel class with IllegalArgumentException.
 */
package com.welrafen.podcasts.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welrafen.podcasts.listeners.IMediaServiceProvider

class PodcastPlayViewModelFactory(val mediaServiceProvider: IMediaServiceProvider): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastPlayViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PodcastPlayViewModel(mediaServiceProvider) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
