/*
 * Displays an episode's contributors in a RecyclerView. ListAdapter diffs each submitted list
 * against the previous one and rebinds only the rows that changed. Every row uses the single
 * holder type below, which hands the whole contributor object to its data-binding layout.
 */
package com.welrafen.podcasts.ui.contributors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeContributor
import com.welrafen.podcasts.databinding.PodcastAllContributorsItemBinding

/**
 * All rows share one layout, so getItemViewType is left at its default.
 */
class PodcastAllContributorsAdapter : ListAdapter<PodcastEpisodeContributor, RecyclerView.ViewHolder>(SHOW_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PodcastAllContributorsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PodcastAllContributorsViewHolder(binding)
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PodcastAllContributorsViewHolder).onBind(getItem(position))
    }

    class PodcastAllContributorsViewHolder(private val binding: PodcastAllContributorsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(podcastEpisodeContributor: PodcastEpisodeContributor) {
            binding.episodeContributor = podcastEpisodeContributor
        }
    }

    companion object {
        private val SHOW_COMPARATOR = object : DiffUtil.ItemCallback<PodcastEpisodeContributor>() {
            override fun areItemsTheSame(oldItem: PodcastEpisodeContributor, newItem: PodcastEpisodeContributor): Boolean {
                // Rows are matched by display name. Two contributors with the same name count as
                // the same row, which affects how moves and changes are animated.
                return oldItem.displayName == newItem.displayName
            }

            override fun areContentsTheSame(oldItem: PodcastEpisodeContributor, newItem: PodcastEpisodeContributor): Boolean {
                // Uses PodcastEpisodeContributor's equals, so whatever that compares decides
                // whether a matched row is rebound.
                return oldItem == newItem
            }
        }
    }
}
