/*
 * Binds one show row into the vertical list item: the data-binding variable, a rounded cover image
 * loaded by Glide, and a click that records an analytics action and then opens the show's detail
 * screen.
 */
package com.welrafen.podcasts.ui.show

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastShowAllItemBinding
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class PodcastShowAllViewHolder(
        private val binding: PodcastShowAllItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(podcastShow: PodcastShowRow?) {
        // A null row returns without touching the view, so whatever an earlier bind set stays in
        // place.
        podcastShow?.let {
            binding.podcastShow = it
            val context = binding.root.context
            Glide.with(context)
                    .load(it.image)
                    .transform(RoundedCorners(16))
                    .placeholder(R.drawable.podcast_placeholder_img)
                    .into(binding.showAllImage)

            binding.root.setOnClickListener {
                PodcastOmnitureHelper().markDeferredOmnitureAction("show-page", "tap")
                PodcastShowDetailsActivity.start(context, podcastShow)
            }
        }
    }
}
