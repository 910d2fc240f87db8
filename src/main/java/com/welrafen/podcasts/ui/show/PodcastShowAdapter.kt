/*
 * Turns podcast show rows into one of three item layouts, picked by view type and show type, and
 * binds each row through the matching holder's onBind. SHOW_COMPARATOR goes to the base adapter so
 * that list updates are diffed. onCreateViewHolder and onBindViewHolder must split on the same
 * view-type values, because binding casts the holder that creation made.
 */
package com.welrafen.podcasts.ui.show

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastShowAllItemBinding
import com.welrafen.podcasts.databinding.PodcastShowItemBinding
import com.welrafen.podcasts.ui.base.GenericPodcastAdapter
import com.welrafen.podcasts.ui.base.PodcastShowBaseViewHolder

class PodcastShowAdapter(
        displayType: Int,
        podcastShowType: Int
) : GenericPodcastAdapter<PodcastShowRow, DiffUtil.ItemCallback<PodcastShowRow>>(
        SHOW_COMPARATOR, displayType
) {
    /**
     * Used only in onCreateViewHolder to choose the horizontal layout, and fixed for the adapter's
     * life.
     */
    private val showType = podcastShowType

    companion object {
        private val SHOW_COMPARATOR: DiffUtil.ItemCallback<PodcastShowRow> = object : DiffUtil.ItemCallback<PodcastShowRow>() {
            // Identity is the id alone, so a row with an unchanged id counts as the same item even
            // if every other field changed.
            override fun areItemsTheSame(
                    oldItem: PodcastShowRow, newItem: PodcastShowRow): Boolean {
                return oldItem.id == newItem.id
            }

            // Only title, author and image are compared, so if just another field of a row
            // changes, the diff reports no change and the row is not rebound.
            override fun areContentsTheSame(
                    oldItem: PodcastShowRow, newItem: PodcastShowRow): Boolean {
                return oldItem.title == newItem.title &&
                        oldItem.author == newItem.author &&
                        oldItem.image == newItem.image
            }
        }

        const val DISPLAY_HORIZONTAL = 1
        const val DISPLAY_VERTICAL = 2
    }

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DISPLAY_HORIZONTAL -> {
                // A new PagerSnapHelper is attached each time a horizontal holder is created, so
                // the current fling listener is cleared first, because attachToRecyclerView throws
                // when another fling listener is already set. This step is skipped when the
                // adapter has no recyclerView.
                recyclerView?.apply {
                    onFlingListener = null
                    val snapHelper = PagerSnapHelper()
                    snapHelper.attachToRecyclerView(recyclerView)
                }

                // Subscribed shows (type 12) use their own layout
                if(showType == 12){
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.podcast_show_subscribed_item, parent, false)
                    PodcastShowSubscribedViewHolder(
                            view
                    )
                } else {
                    val binding = PodcastShowItemBinding.inflate(
                            layoutInflater,
                            parent,
                            false)
                    PodcastShowViewHolder(
                            binding
                    )
                }
            }
            DISPLAY_VERTICAL -> {
                val binding = PodcastShowAllItemBinding.inflate(
                        layoutInflater,
                        parent,
                        false)
                PodcastShowAllViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The horizontal branch casts to the base holder type, which the subscribed holder
            // extends, and calls its onBind override.
            DISPLAY_HORIZONTAL -> (holder as PodcastShowBaseViewHolder).onBind(getItem(position))
            DISPLAY_VERTICAL -> (holder as PodcastShowAllViewHolder).onBind(getItem(position))
            else -> throw IllegalArgumentException()
        }
    }
}
