/*
 * Adapts a paged stream of show rows to a RecyclerView. Each row is bound through
 * PodcastShowAllViewHolder. The comparator lets paging work out which rows changed between
 * successive pages.
 */
package com.welrafen.podcasts.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastShowAllItemBinding
import com.welrafen.podcasts.ui.show.PodcastShowAllViewHolder

/**
 * The paged list of all shows (written from its caller, PodcastAllShowsFragment): one
 * PodcastShowAllViewHolder row a show, a placeholder row while a page loads.
 */
class PodcastAllShowsAdapter :
    PagingDataAdapter<PodcastShowRow, PodcastShowAllViewHolder>(SHOW_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastShowAllViewHolder {
        val binding = PodcastShowAllItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PodcastShowAllViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PodcastShowAllViewHolder, position: Int) {
        // getItem can return null for a placeholder that hasn't loaded yet. It also reports the
        // position to paging, which can trigger the next page load.
        holder.onBind(getItem(position))
    }

    companion object {
        private val SHOW_COMPARATOR = object : DiffUtil.ItemCallback<PodcastShowRow>() {
            // Rows with the same id count as one item. If equals then finds a difference, that row
            // is rebound in place instead of removed and reinserted.
            override fun areItemsTheSame(oldItem: PodcastShowRow, newItem: PodcastShowRow): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: PodcastShowRow, newItem: PodcastShowRow): Boolean =
                oldItem == newItem
        }
    }
}
