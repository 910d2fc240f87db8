/*
 * Shows one podcast episode as an inline ad slot in a RecyclerView. submitItems wraps one row in
 * the list that ListAdapter diffs. Every position is reported as the ad view type, so creating and
 * binding holders both go through the ad support interface. The ad manager, listener, attached
 * RecyclerView and position map live in an AdListAdapterDelegate, and the overridden properties
 * forward to it. The heights array and inter-scroller manager belong to the adapter itself, and
 * setupAdListSupport runs when the adapter is attached to a RecyclerView.
 */
package com.welrafen.podcasts.ui.episode.episodeDetails

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.podcasts.ads.AdListAdapterDelegate
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.database.PodcastEpisodeRow

class PodcastShowInLineAdAdapter(override var context: Context?): ListAdapter<PodcastEpisodeRow, RecyclerView.ViewHolder>(
    EPISODE_COMPARATOR
), AdListAdapterSupport<PodcastEpisodeRow>, AdListAdapterProperties {

    companion object {
        /**
         * Rows are matched by guid. A matched row counts as unchanged only when every listed field
         * is equal, including publish date, saved and download state, and download progress, so a
         * progress change alone rebinds the row.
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
                    && oldItem.publishDate == newItem.publishDate
                    && oldItem.isSaved == newItem.isSaved
                    && oldItem.isDownloaded == newItem.isDownloaded
                    && oldItem.downloadProgress == newItem.downloadProgress
        }
    }

    /**
     * Backs getItemCount and getADParams, and holds at most one row, the one set by submitItems.
     */
    private var items : List<PodcastEpisodeRow>? = null

    /**
     * Holds the state behind adManager, adListener, recyclerView and mAdPositionMap.
     */
    private val delegate = AdListAdapterDelegate()

    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override val interScrollerAdManager: InterScrollerAdManager =
        InterScrollerAdManager()

    override fun getADParams(position: Int): IAdParams {
        // Ad parameters are built from the row at this position; null is passed when no row has
        // been submitted yet.
        return PodcastAdParamsBuilder.podcastShowOrEpisodeDetailsScreenInlineAd(items?.get(position),true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupAdListSupport(recyclerView)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent)
    }

    override val adManager: AdManager
        get() = delegate.adManager

    override var adListener: IAdListener?
        get() = delegate.adListener
        set(value) {
            delegate.adListener = value
        }

    override var recyclerView: RecyclerView?
        get() = delegate.recyclerView
        set(value) {
            delegate.recyclerView = value
        }

    override var mAdPositionMap: MutableMap<Int, AdContainer>
        get() = delegate.mAdPositionMap
        set(value) {
            delegate.mAdPositionMap = value
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return getAdViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        handleBindingIfAdViewHolder(holder, position)
    }

    /**
     * Every position uses the ad view type, so onCreateViewHolder ignores viewType and always
     * builds an ad holder.
     */
    override fun getItemViewType(position: Int): Int {
        return this.adItemViewType
    }

    /**
     * The count comes from items rather than currentList: it is 0 until submitItems receives a row
     * and 1 after that.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    /**
     * A null row is ignored and the earlier row stays shown. Any other row replaces the previous
     * one as a one-element list.
     */
    fun submitItems(items: PodcastEpisodeRow?) {
        if (items == null) return
        val list = arrayListOf<PodcastEpisodeRow>()
        list.add(items)
        this.items = list
        super.submitList(this.items)
    }
}
