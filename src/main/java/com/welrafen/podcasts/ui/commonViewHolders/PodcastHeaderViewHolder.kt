/*
 * Binds a plain header row from either an episode row's title or a raw string. The label is hidden
 * when there is no text.
 */
package com.welrafen.podcasts.ui.commonViewHolders

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastHeaderItemBinding
import com.welrafen.podcasts.util.setVisibility

class PodcastHeaderViewHolder(private val binding: PodcastHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(header: PodcastEpisodeRow?) {
        onBind(header?.title)
    }

    fun onBind(header: String?) {
        // Both null and "" hide the label, but a blank string such as " " stays visible.
        binding.tvHeader.setVisibility(header.isNullOrEmpty().not())
        binding.tvHeader.text = header.orEmpty()
    }
}
