/*
 * Immutable snapshot of the all-shows screen, replaced through copy so Compose sees each change as
 * a new value.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import com.welrafen.podcasts.modelkt.PodcastShowModel

data class ScreenState(
   val layoutType: GridLayoutType = GridLayoutType.VERTICAL,
   val isLoading: Boolean = false,
   val shows: List<PodcastShowModel> = emptyList(),
   val error: String? = null,
   val endedReached: Boolean = false,
   val page: Int = 0
)
