/*
 * Shows a list of episode contributors with a single row type. Each item submitted to the
 * ListAdapter is handed to a data-bound layout through its holder. DiffUtil identifies a
 * contributor by displayName and uses full equality to decide whether a row needs rebinding.
 */
package com.welrafen.podcasts.ui.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeContributor
import com.welrafen.podcasts.databinding.PodcastEpisodeDetailContributorItemBinding

internal class PodcastEpisodeContributorsAdapter : ListAdapter<PodcastEpisodeContributor, RecyclerView.ViewHolder>(SHOW_COMPARATOR) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            PodcastEpisodeDetailContributorItemBinding.inflate(layoutInflater, parent, false)
        return PodcastEpisodeDetailContributorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads from the list most recently submitted to the ListAdapter.
        val item = getItem(position)
        (holder as PodcastEpisodeDetailContributorViewHolder).onBind(item)

    }

    companion object {
        private val SHOW_COMPARATOR = object : DiffUtil.ItemCallback<PodcastEpisodeContributor>() {
            // Two contributors with the same displayName count as the same row. A rename therefore
            // shows as a removal plus an insertion rather than an in-place update.
            override fun areItemsTheSame(
                oldItem: PodcastEpisodeContributor,
                newItem: PodcastEpisodeContributor
            ): Boolean =
                oldItem.displayName == newItem.displayName

            override fun areContentsTheSame(
                oldItem: PodcastEpisodeContributor,
                newItem: PodcastEpisodeContributor
            ): Boolean =
                oldItem == newItem
        }
    }

    class PodcastEpisodeDetailContributorViewHolder(private val binding: PodcastEpisodeDetailContributorItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(podcastEpisodeContributor: PodcastEpisodeContributor) {
            // Sets the layout's data-binding variable. The generated binding then updates the
            // bound views from it.
            this.binding.episodeContributor = podcastEpisodeContributor
        }
    }
}
