/*
 * Renders a mixed vertical feed in which each PodcastEpisodeRow is either a real episode or a
 * placeholder row, chosen by its showName: a shows carousel, a subscribed-shows carousel, a
 * divider, a line divider or an ad slot. getItemViewType turns the showName into a type code.
 * onCreateViewHolder inflates the binding and holder for that code. onBindViewHolder casts the
 * holder back and feeds it data. The two carousel rows ignore their own row data and bind
 * showsList or subscribedShowsList, so those lists should be set before rows are submitted or
 * rebound.
 */
package com.welrafen.podcasts.ui.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.podcasts.ads.AdViewHolder
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.DividerItemPodcastBinding
import com.welrafen.podcasts.databinding.DividerLineItemPodcastBinding
import com.welrafen.podcasts.databinding.EpisodeAdBinding
import com.welrafen.podcasts.databinding.EpisodeItemPodcastBinding
import com.welrafen.podcasts.databinding.ShowsScrollListPodcastBinding
import com.welrafen.podcasts.listeners.IShowAllClickListener
import com.welrafen.podcasts.ui.commonViewHolders.PodcastDividerViewHolder
import com.welrafen.podcasts.ui.commonViewHolders.PodcastLineDividerViewHolder
import com.welrafen.podcasts.ui.show.PodcastShowsHorizontalScrollViewHolder

class PodcastEpisodeAdapter(
    private val allPodcastsClickListener: IShowAllClickListener? = null,
    private val subscribedPodcastsClickListener: IShowAllClickListener? = null,
) : ListAdapter<PodcastEpisodeRow, RecyclerView.ViewHolder>(EPISODE_COMPARATOR) {

    /**
     * Bound into the row whose showName is "shows_channel". This is a plain property, so assigning
     * it does not notify the adapter, and an already bound carousel keeps the old list until that
     * row is bound again.
     */
    var showsList: List<PodcastShowRow> = ArrayList()
    var subscribedShowsList: List<PodcastShowRow> = ArrayList()

    /**
     * Passed unchanged to every episode holder's onBind; null is allowed.
     */
    var calledFrom: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is one of the codes returned by getItemViewType, so each branch here must have
        // a matching branch in onBindViewHolder.
        return when (viewType) {
            POPULAR_PODCAST_EPISODE -> {
                val binding =
                    EpisodeItemPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastEpisodeViewHolder(binding)
            }
            // Both carousel types share one layout and holder class; viewType is passed so the
            // holder can tell the subscribed carousel from the general one.
            SHOWS_HORIZONTAL_SCROLL_ACTIVITY -> {
                val binding = ShowsScrollListPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastShowsHorizontalScrollViewHolder(binding, viewType)
            }
            SHOWS_HORIZONTAL_SCROLL -> {
                val binding = ShowsScrollListPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastShowsHorizontalScrollViewHolder(binding, viewType)
            }
            DIVIDER_ITEM -> {
                val binding = DividerItemPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastDividerViewHolder(binding)
            }
            LINE_DIVIDER_ITEM -> {
                val binding = DividerLineItemPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastLineDividerViewHolder(binding)
            }
            AD_VIEW_ITEM -> {
                val binding = EpisodeAdBinding.inflate(layoutInflater, parent, false)
                AdViewHolder(binding)
            }
            else -> {
                // Reached only for a code outside the six declared below.
                throw IllegalArgumentException()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches on the holder's stored itemViewType, and each cast relies on
        // onCreateViewHolder having built that holder class for the same code.
        when (holder.itemViewType) {
            POPULAR_PODCAST_EPISODE -> {
                (holder as PodcastEpisodeViewHolder).onBind(
                    getItem(position),
                    position,
                    calledFrom = calledFrom
                )
            }
            LINE_DIVIDER_ITEM -> {
                (holder as PodcastLineDividerViewHolder).onBind(getItem(position))
            }
            DIVIDER_ITEM -> {
                (holder as PodcastDividerViewHolder).onBind(getItem(position))
            }
            // The ad holder is created but given nothing from the row.
            AD_VIEW_ITEM -> {
            }

            // Binds the adapter-level subscribed list, not the item at this position.
            SHOWS_HORIZONTAL_SCROLL_ACTIVITY -> {
                (holder as PodcastShowsHorizontalScrollViewHolder).onBind(
                    subscribedShowsList
                )
            }

            SHOWS_HORIZONTAL_SCROLL -> {
                (holder as PodcastShowsHorizontalScrollViewHolder).onBind(showsList)
            }

            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        // Example: a row with showName "divider_channel" gives 7 and is inflated with
        // DividerItemPodcastBinding. Every other showName, including every real show name, gives 2
        // and is shown as an episode.
        return when (getItem(position).showName) {
            "subscription_channel" -> SHOWS_HORIZONTAL_SCROLL_ACTIVITY
            "shows_channel" -> SHOWS_HORIZONTAL_SCROLL
            "divider_channel" -> DIVIDER_ITEM
            "line_divider_channel" -> LINE_DIVIDER_ITEM
            "ad_channel" -> AD_VIEW_ITEM
            else -> POPULAR_PODCAST_EPISODE
        }
    }


    companion object {
        /**
         * The values only need to differ from one another, because they are used solely as
         * RecyclerView view type keys.
         */
        private const val POPULAR_PODCAST_EPISODE = 2
        private const val SHOWS_HORIZONTAL_SCROLL = 5
        private const val SHOWS_HORIZONTAL_SCROLL_ACTIVITY = 12
        private const val AD_VIEW_ITEM = 4
        private const val DIVIDER_ITEM = 7
        private const val LINE_DIVIDER_ITEM = 8


        /**
         * DiffUtil matches rows across list updates by guid alone, so placeholder rows take part
         * in moves and updates through their own guid values.
         */
        private val EPISODE_COMPARATOR = object : DiffUtil.ItemCallback<PodcastEpisodeRow>() {
            override fun areItemsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow
            ): Boolean =
                oldItem.guid == newItem.guid

            // Only these fields count as content; a change to any other field of the row does not
            // trigger a rebind. Example: downloadProgress going from 40 to 55 returns false here,
            // so the row is rebound with the new progress.
            override fun areContentsTheSame(
                oldItem: PodcastEpisodeRow,
                newItem: PodcastEpisodeRow
            ): Boolean =

                oldItem.guid == newItem.guid &&
                        oldItem.title == newItem.title &&
                        oldItem.showName == newItem.showName &&
                        oldItem.description == newItem.description &&
                        oldItem.image == newItem.image &&
                        oldItem.isSaved == newItem.isSaved &&
                        oldItem.isDownloaded == newItem.isDownloaded &&
                        oldItem.downloadProgress == newItem.downloadProgress

        }
    }
}
