/*
 * Binds one item of the episodes list. A tap on its content layout opens
 * PodcastAllEpisodesActivity for the show id given at bind time.
 */
package com.welrafen.podcasts.ui.episode.allEpisodes

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastDetailsAllEpisodesItemBinding

class PodcastDetailsAllEpisodesViewHolder(private val binding: PodcastDetailsAllEpisodesItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun onBind(
        podcastEpisode: PodcastEpisodeRow?,
        podcastShowId: String?,
    ) {
        // The root view's context is captured by the click listener and later used to start the
        // activity.
        val context = binding.root.context
        binding.contentLayout.setOnClickListener {
            launchAllEpisodesScreen(
                context,
                podcastShowId,
            )
        }
    }

    private fun launchAllEpisodesScreen(
        context: Context,
        podcastShowId: String?,
    ) {
        // podcastShowId is passed unchanged, null included.
        PodcastAllEpisodesActivity.start(context, podcastShowId)
    }
}
