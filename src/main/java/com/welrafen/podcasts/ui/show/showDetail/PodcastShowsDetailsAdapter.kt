/*
 * Adapts one list of episode rows for a podcast show's detail screen. The header, the "all
 * episodes" row and the ad slots are also episode rows, told apart by their showName, which
 * getItemViewType turns into the view type used to create and bind holders. Ad state lives in
 * AdListAdapterDelegate and is reached through forwarding properties; ad support is set up when
 * the adapter is attached to a RecyclerView. submitItems submits a list and, while attached, may
 * resubmit it with an inter-scroller ad added, then shifts the stored ad positions so they match
 * the longer list.
 */
package com.welrafen.podcasts.ui.show.showDetail

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.extensions.displayHeightInDp
import com.welrafen.ads.extensions.displayWidthInDp
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.podcasts.ads.AdListAdapterDelegate
import com.welrafen.podcasts.ads.createInterScrollerAdItem
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.PodcastDetailsAllEpisodesItemBinding
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBinding
import com.welrafen.podcasts.databinding.PodcastShowDetailsWAdBinding
import com.welrafen.podcasts.ui.episode.PodcastEpisodeItemViewHolder
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastDetailsAllEpisodesViewHolder

class PodcastShowsDetailsAdapter(
    context: Context?,
    private var podcastShowRow: PodcastShowRow? = null
) :
    ListAdapter<PodcastEpisodeRow, RecyclerView.ViewHolder>(
        PodcastEpisodeItemViewHolder.COMPARATOR
    ),
    AdListAdapterSupport<PodcastEpisodeRow>, AdListAdapterProperties {

    /**
     * Holds the ad manager, the ad position map and the RecyclerView reference, which the
     * overriding properties below read and write.
     */
    private val adListAdapterDelegate = AdListAdapterDelegate()
    /**
     * Uses the whole current list plus the row at position; a position outside the list gives a
     * null row and so a null article id.
     */
    override fun getADParams(position: Int): IAdParams {
        return PodcastAdParamsBuilder.podcastShowOrEpisodeDetailsRequestAds(
            currentList, itemAtPosition(position), itemAtPosition(position)?.raltelorArticleId, true
        )
    }

    override var context: Context? = context
    override var adListener: IAdListener? = null
    /**
     * Read once at construction; both dimensions are 0 when no context is given.
     */
    override val viewHeight: Int = context?.displayHeightInDp() ?: 0
    override val viewWidth: Int = context?.displayWidthInDp() ?: 0
    private var totalContentHeight: Int = 0
    /**
     * Key i + 1 holds the summed estimated height of rows 0..i, filled by
     * canInsertInterScrollerAd; heights 100 and 150 give {1: 100, 2: 250}.
     */
    override val accumulativeHeights = SparseArray<Int>()
    /**
     * Passed to the header holder on each bind.
     */
    var adContainer = AdContainer(AdStatus.needsLoading)
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()

    override val adManager: AdManager
        get() = adListAdapterDelegate.adManager

    override var mAdPositionMap: MutableMap<Int, AdContainer>
        get() = adListAdapterDelegate.mAdPositionMap
        set(value) {
            adListAdapterDelegate.mAdPositionMap = value
        }

    override var recyclerView: RecyclerView?
        get() = adListAdapterDelegate.recyclerView
        set(value) {
            adListAdapterDelegate.recyclerView = value
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupAdListSupport(recyclerView)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when {
            viewType == adItemViewType -> {
                getAdViewHolder(parent)
            }
            viewType == 2 -> {
                val binding = PodcastEpisodeItemBinding.inflate(layoutInflater, parent, false)
                PodcastEpisodeItemViewHolder(binding)
            }
            viewType == 6 -> // return header item
            {
                val binding = PodcastShowDetailsWAdBinding.inflate(layoutInflater, parent, false)
                PodcastShowDetailsViewHolder(binding)
            }
            viewType == 9 -> {
                val binding =
                    PodcastDetailsAllEpisodesItemBinding.inflate(layoutInflater, parent, false)
                PodcastDetailsAllEpisodesViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder.itemViewType == adItemViewType -> {
                handleBindingIfAdViewHolder(holder, position)
            }
            holder.itemViewType == 2 -> {
                // Nothing is bound when the position is outside the current list.
                itemAtPosition(position)?.let {
                    (holder as? PodcastEpisodeItemViewHolder)?.onBind(
                        it,
                        position,
                        "show"
                    )
                }
            }
            // The header binds the adapter's podcastShowRow, not the row stored at this position.
            holder.itemViewType == 6 -> {
                (holder as? PodcastShowDetailsViewHolder)?.onBind(podcastShowRow, adContainer)
            }
            holder.itemViewType == 9 -> {
                (holder as? PodcastDetailsAllEpisodesViewHolder)?.onBind(
                    podcastEpisode = null,
                    podcastShowId = podcastShowRow?.id
                )
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Rows with any other showName, including the null from an out-of-range position, become
     * episode rows (type 2).
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemAtPosition(position)?.showName) {
            "ad_channel" -> adItemViewType
            "shows_detail_channel" -> 6
            "shows_all_episodes_channel" -> 9
            else -> 2
        }
    }

    /**
     * Only position 0 is refreshed, so the header row must be first for the new show data to
     * appear.
     */
    fun setPodcastShowRow(podcastShowRow: PodcastShowRow) {
        this.podcastShowRow = podcastShowRow
        notifyItemChanged(0)
    }

    /**
     * Show ids are added to the same list instance right after it is handed to submitList.
     */
    fun submitItems(items: List<PodcastEpisodeRow>) {
        submitList(items)

        // add show id to episodes list
        PodcastAdParamsBuilder.addShowIdToEpisodes(items, podcastShowRow?.id)
        // Runs only while attached; the callback resubmits the list and repairs ad positions only
        // if an item was actually added.
        recyclerView?.let { view ->
            setupInterScrollerAd(view, items) { newItems ->
                submitList(newItems)
                if (newItems.size > items.size) {
                    fixAdPositionMapAfterInterScrollerInsertion(items, newItems)
                }
            }
        }
    }

    private fun fixAdPositionMapAfterInterScrollerInsertion(
        originalItems: List<PodcastEpisodeRow>,
        newItems: List<PodcastEpisodeRow>,
    ) {
        // The first index whose guid differs marks the insertion: original [A, ad, B] against new
        // [A, X, ad, B] gives 1. If every original index matches, the item went at the end and
        // nothing is shifted.
        originalItems.indices.firstOrNull { originalItems[it].guid != newItems[it].guid }?.let {
            val insertionIndex = it
            // Each ad row at or after the insertion moves down one: an ad at 1 gets a needsLoading
            // container at 2 if none exists. The key at 1 is then dropped only if it is still
            // needsLoading, so an ad that is already loading or loaded keeps its entry.
            originalItems.indices.filter { originalItems[it].showName == "ad_channel" }
                .forEach {
                    if (it >= insertionIndex) {
                        val prevIndexInMap = it + 1
                        if (mAdPositionMap[prevIndexInMap] == null) {
                            mAdPositionMap[prevIndexInMap] =
                                AdContainer(AdStatus.needsLoading)
                            if (!adPlacementPositions.contains(prevIndexInMap)) {
                                adPlacementPositions.add(prevIndexInMap)
                            }
                        }
                        val needsLoadContainer = mAdPositionMap[it]
                        if (needsLoadContainer?.status == AdStatus.needsLoading) {
                            mAdPositionMap.remove(it)
                            adPlacementPositions.remove(it)
                        }
                    }
                }
            // Sorting keeps the placement list ascending after the adds before the next visible ad
            // is loaded.
            adPlacementPositions.sort()
            loadNextVisibleAd()
        }
    }

    /**
     * Guards getItem, which is not called for positions outside the current list.
     */
    private fun itemAtPosition(position: Int): PodcastEpisodeRow? {
        return if ((position in 0 until currentList.size)) {
            getItem(position)
        } else null
    }

    /**
     * A row with a non-empty title counts as a header, unless the row before it is an ad.
     */
    override fun isHeaderItem(position: Int): Boolean {
        if (checkIfPreviousItemIsAdThenMoveInterScrollerBelow(position)) {
            return false
        }
        val title = itemAtPosition(position)?.title
        return title?.isNotEmpty() == true
    }

    /**
     * Matches "ad_number" in the previous row's description, ignoring case; at position 0 the
     * previous index is -1, so the result is false.
     */
    private fun checkIfPreviousItemIsAdThenMoveInterScrollerBelow(position: Int): Boolean {
        itemAtPosition(position - 1)?.description?.let {
            return it.contains("ad_number", ignoreCase = true)
        }
        return false
    }

    override fun interScrollerAdItem(): PodcastEpisodeRow? {
        return createInterScrollerAdItem(currentList, podcastShowRow?.id)
    }

    /**
     * Content must reach twice the display height in dp: with a display height of 800, estimated
     * heights summing to 1700 pass and 1500 fail. A null context or a height of 0 always fails,
     * since 0 is outside 1..total.
     */
    override fun canInsertInterScrollerAd(items: List<PodcastEpisodeRow>): Boolean {
        val minContentHeight = context?.displayHeightInDp()?.times(2)
        val width = context?.displayWidthInDp()
        // Writes accumulativeHeights as it sums; keys above the new list's size that are left from
        // earlier, longer lists are not cleared.
        totalContentHeight = items.foldIndexed(0) { index, sum, item ->
            val itemHeight = width?.let { item.getEstimatedHeight(20, it) } ?: 0
            accumulativeHeights.put(index + 1, sum + itemHeight)
            return@foldIndexed sum + itemHeight
        }
        return minContentHeight != null && minContentHeight in 1..totalContentHeight
    }

    /**
     * Returns a fixed factor for every list.
     */
    override fun idealAdPositionHeightFactor(): Float {
        return 2.5f
    }
}
