/*
 * Hosts a Compose topics screen inside a RecyclerView row. The factory wraps a new ComposeView
 * built from the parent's context. Binding replaces that view's content with a themed
 * TopicsContainer, which receives the caller's listener, state holders, retry callback and list
 * scroll state.
 */
package com.welrafen.podcasts.ui.topic

import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme

class TopicsViewHolder(
    private val composeView: ComposeView
) : RecyclerView.ViewHolder(composeView) {

    /**
     * The listener defaults to null, so a row can be bound without topic filter callbacks.
     */
    fun onBind(
        showFilterByTopicListener: PodcastShowFilterByTopicListener? = null,
        podcastShows: State<UiTopicsState>,
        specialtyTopicsState: State<List<List<PodcastFilterTopic>>>,
        onRetry: () -> Unit,
        listState: LazyListState,
    ) {
        // Calling onBind again replaces the earlier content with content built from the new
        // arguments.
        composeView.setContent {
            PodcastTheme {
                TopicsContainer(
                    listener = showFilterByTopicListener,
                    showsFilteredBySpecialty = podcastShows,
                    specialtyTopicsState = specialtyTopicsState,
                    onRetry = onRetry,
                    listState = listState,
                )
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): TopicsViewHolder {
            return TopicsViewHolder(
                ComposeView(parent.context)
            )
        }
    }
}
