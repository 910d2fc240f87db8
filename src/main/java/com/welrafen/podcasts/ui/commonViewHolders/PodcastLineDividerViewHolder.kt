/*
 * Shows or hides a separator line for a list row, either from an episode row's presence or from an
 * explicit flag.
 */
package com.welrafen.podcasts.ui.commonViewHolders

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.DividerLineItemPodcastBinding

class PodcastLineDividerViewHolder(private val binding: DividerLineItemPodcastBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(item: PodcastEpisodeRow?) {
        // The row's contents are ignored; only null versus non-null matters.
        binding.isSeparatorVisible = item != null
    }

    fun onBind(isVisible: Boolean) {
        binding.isSeparatorVisible = isVisible
    }
}
