/*
 * Binds one featured episode row into its data-binding layout and makes the whole item clickable;
 * a tap first records a deferred "tap" action when a caller source is given, then either hands the
 * row to the supplied listener or opens the episode details screen.
 */
package com.welrafen.podcasts.ui.episode.featured

import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.FeaturedEpisodeItemBinding
import com.welrafen.podcasts.ui.base.PodcastEpisodeBaseViewHolder
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class PodcastFeaturedEpisodeViewHolder(
    private val binding: FeaturedEpisodeItemBinding,
    val onFeaturedEpisodeClickListener: ((PodcastEpisodeRow) -> Unit)? = null
) : PodcastEpisodeBaseViewHolder(binding.root) {

    override fun onBind(episodeRow: PodcastEpisodeRow?, calledFrom: String?) {
        super.onBind(episodeRow, calledFrom)
        episodeRow?.let { episodeRow ->
            binding.episode = episodeRow
            itemView.setOnClickListener { view ->
                calledFrom?.let { PodcastOmnitureHelper().markDeferredOmnitureAction(it, "tap") }
                onFeaturedEpisodeClickListener?.let {
                    onFeaturedEpisodeClickListener.invoke(episodeRow);
                    // Returning here means a supplied listener replaces the default details
                    // navigation rather than running before it.
                    return@setOnClickListener
                }
                PodcastEpisodeDetailsActivity.start(view.context, episodeRow)
            }
        }
    }
}
