/*
 * Closed set of topic list states, where only Loaded carries shows and the rest hold no data.
 */
package com.welrafen.podcasts.ui.topic

import com.welrafen.podcasts.modelkt.PodcastShowModel

sealed class UiTopicsState {
    object None: UiTopicsState()
    object Loading: UiTopicsState()
    object Error: UiTopicsState()
    data class Loaded(val shows: List<PodcastShowModel>): UiTopicsState()
}
