/*
 * Adapts paged episode rows into list items with a single view type. Every position reports type
 * 2, which creates a PodcastEpisodeItemViewHolder, and binding casts to that holder and tags taps
 * as coming from "all-episodes". Rows are diffed with that holder's COMPARATOR.
 */
package com.welrafen.podcasts.ui.episode.allEpisodes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBinding
import com.welrafen.podcasts.ui.episode.PodcastEpisodeItemViewHolder

class PodcastAllEpisodesAdapter :
    PagingDataAdapter<PodcastEpisodeRow, RecyclerView.ViewHolder>(
        PodcastEpisodeItemViewHolder.COMPARATOR,
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any type other than 2 throws, but getItemViewType returns only 2, so that branch is
        // never reached.
        when (viewType) {
            2 -> {
                val binding = PodcastEpisodeItemBinding.inflate(layoutInflater, parent, false)
                return PodcastEpisodeItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for a placeholder that has not loaded yet; such positions are
        // left unbound until the data arrives.
        val mPodcastEpisode = getItem(position)
        mPodcastEpisode?.let {
            when (holder.itemViewType) {
                2 -> {
                    (holder as PodcastEpisodeItemViewHolder).onBind(
                        podcastEpisode = it,
                        position = position,
                        calledFrom = "all-episodes",
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 2
    }
}
