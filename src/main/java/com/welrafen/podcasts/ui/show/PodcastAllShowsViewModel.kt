/*
 * Holds the paged shows flow built from the Room database by the paging mediator. The flow is
 * cached in viewModelScope, so collectors after fragment recreation share the loaded pages. The
 * nested factory supplies the database that the constructor requires.
 */
package com.welrafen.podcasts.ui.show

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welrafen.podcasts.api.PodcastShowsPagingMediator
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import kotlinx.coroutines.flow.Flow

class PodcastAllShowsViewModel constructor(val db : PodcastRoomDatabase) : ViewModel() {

    /**
     * The value stays null until setPodcastAllShows runs, and the fragment uses that null to
     * decide whether to build the flow.
     */
    var allShowsList: Flow<PagingData<PodcastShowRow>>? = null

    fun setPodcastAllShows(context: Context?){
        // Each call replaces the reference with a newly built, cached flow.
        allShowsList = PodcastShowsPagingMediator.getPagingFLow(context = context,  db).cachedIn(viewModelScope)
    }

    class PodcastAllShowsViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this ViewModel class is supported; any other class throws.
            if (modelClass.isAssignableFrom(PodcastAllShowsViewModel::class.java)) {
                return PodcastAllShowsViewModel(
                    PodcastRoomDatabase.getDatabase(context)
                ) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastAllEpisodesViewModel")
            }
        }
    }
}
