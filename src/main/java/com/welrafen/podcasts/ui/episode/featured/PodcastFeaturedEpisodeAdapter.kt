/*
 * Drives a swipeable carousel of featured episodes that snaps one page at a time. Each holder
 * inflates a FeaturedEpisodeItemBinding and reports clicks through the optional listener.
 * pageCount sets how many pages the RecyclerView is told about, submitList changes it only after
 * ListAdapter commits a list, and binding folds each position into that range.
 */
package com.welrafen.podcasts.ui.episode.featured

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.FeaturedEpisodeItemBinding
import com.welrafen.podcasts.ui.base.GenericPodcastAdapter

class PodcastFeaturedEpisodeAdapter(private val onFeaturedEpisodeClickListener: ((PodcastEpisodeRow) -> Unit)? = null) :
    GenericPodcastAdapter<PodcastEpisodeRow, DiffUtil.ItemCallback<PodcastEpisodeRow>>(EPISODE_COMPARATOR, 0) {

    companion object {
        /**
         * Unlike the inline ad adapter's comparator, this one skips publish date, so a change to
         * the date alone does not rebind a page.
         */
        private val EPISODE_COMPARATOR = object : DiffUtil.ItemCallback<PodcastEpisodeRow>() {
            override fun areItemsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow,
            ): Boolean = oldItem.guid == newItem.guid

            override fun areContentsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow,
            ): Boolean = oldItem.guid == newItem.guid
                    && oldItem.title == newItem.title
                    && oldItem.showName == newItem.showName
                    && oldItem.description == newItem.description
                    && oldItem.image == newItem.image
                    && oldItem.isSaved == newItem.isSaved
                    && oldItem.isDownloaded == newItem.isDownloaded
                    && oldItem.downloadProgress == newItem.downloadProgress
        }
    }

    /**
     * Starts at 6 and is replaced by the size of each committed non-null list.
     */
    var pageCount : Int = 6

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRecyclerView throws if a fling listener is already set, so it is cleared first;
        // this lets the snap helper be attached again each time a holder is created.
        recyclerView?.let {
            it.onFlingListener = null
            PagerSnapHelper().attachToRecyclerView(it)
        }
        val binding =
            FeaturedEpisodeItemBinding.inflate(inflater, parent, false)
        return PodcastFeaturedEpisodeViewHolder(binding, onFeaturedEpisodeClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // For example, position 8 with pageCount 6 binds item 2.
            val validPosition = position % pageCount
            (holder as PodcastFeaturedEpisodeViewHolder).onBind(
                getItem(validPosition),
                "featured-carousel"
            )
        } catch (e: Exception) {
            // A failed cast or an item lookup outside the current list is printed, and the holder
            // is left unbound.
            e.printStackTrace()
        }
    }


    override fun getItemCount(): Int {
        return pageCount
    }

    override fun submitList(list: List<PodcastEpisodeRow>?) {
        // The callback runs after the new list is applied, so the item count changes only once
        // getItem can serve the new rows. A null list keeps the old count, and an empty one sets
        // it to 0.
        super.submitList(list, Runnable {
            pageCount = list?.size ?: pageCount
        })
    }


}
