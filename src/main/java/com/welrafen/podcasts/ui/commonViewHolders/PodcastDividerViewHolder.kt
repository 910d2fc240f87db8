/*
 * Binds a divider row whose label shows an episode row's title, or hides the label when there is
 * nothing to show.
 */
package com.welrafen.podcasts.ui.commonViewHolders

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.DividerItemPodcastBinding

class  PodcastDividerViewHolder(private val binding: DividerItemPodcastBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(item: PodcastEpisodeRow?) {
        // A null item, or a title that is null or blank, hides the label. A null item leaves the
        // previous label text in place.
        val isVisible = item?.let {
            binding.label = item.title
            !item.title.isNullOrBlank()
        } ?: false
        binding.isLabelVisible = isVisible
    }

    fun onBind(isVisible: Boolean) {
        binding.isLabelVisible = isVisible
    }

}
