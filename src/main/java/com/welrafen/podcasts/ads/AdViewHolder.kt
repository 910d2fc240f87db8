package com.welrafen.podcasts.ads

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.databinding.EpisodeAdBinding

/**
 * The row of an episode list that holds an ad slot (written from its caller, PodcastEpisodeAdapter).
 */
class AdViewHolder(val binding: EpisodeAdBinding) : RecyclerView.ViewHolder(binding.root)
