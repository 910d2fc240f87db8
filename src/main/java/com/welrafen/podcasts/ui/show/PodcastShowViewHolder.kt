package com.welrafen.podcasts.ui.show

import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastShowItemBinding
import com.welrafen.podcasts.ui.base.PodcastShowBaseViewHolder
import com.welrafen.podcasts.util.GlideApp
import com.welrafen.podcasts.R

/**
 * One show card of a horizontal shows row: its image and title; a tap opens the show (base class).
 */
class PodcastShowViewHolder(
    private val binding: PodcastShowItemBinding
) : PodcastShowBaseViewHolder(binding.root) {

    override fun onBind(podcastShow: PodcastShowRow?) {
        super.onBind(podcastShow)
        binding.podcastShow = podcastShow
        GlideApp.with(binding.root.context)
            .load(podcastShow?.image)
            .placeholder(R.drawable.podcast_placeholder_img)
            .into(binding.showImage)
    }
}
