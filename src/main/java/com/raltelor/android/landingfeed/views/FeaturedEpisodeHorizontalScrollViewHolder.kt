package com.raltelor.android.landingfeed.views

import com.raltelor.android.databinding.HomeFeaturedHorizontalScrollPodcastBinding
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.episode.featured.PodcastFeaturedEpisodeHorizontalScrollViewHolder

/**
 * The feed's featured podcast episodes: the podcast part's auto-scrolling carousel in the home's
 * layout, paused and resumed with the page that shows it (its parentHubState).
 */
class FeaturedEpisodeHorizontalScrollViewHolder(
    binding: HomeFeaturedHorizontalScrollPodcastBinding,
    onEpisodeClick: ((PodcastEpisodeRow) -> Unit)? = null
) : PodcastFeaturedEpisodeHorizontalScrollViewHolder(binding.root, onEpisodeClick)
