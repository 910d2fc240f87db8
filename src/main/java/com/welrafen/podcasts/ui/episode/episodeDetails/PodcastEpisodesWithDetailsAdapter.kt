/*
 * Feeds the episode details list, where every row is a PodcastEpisodeRow and its showName marks
 * the kind: episode, "all episodes" link, header or ad. submitItems tags the items with the show
 * id and stores them. Once the adapter is attached to a RecyclerView, it lets the inter-scroller
 * support replace the list with one that may hold an ad item before refreshing. getItemViewType
 * maps each item to a type that onCreateViewHolder and onBindViewHolder dispatch on. The remaining
 * overrides give AdListAdapterSupport its ad parameters, header detection and estimated content
 * heights.
 */
package com.welrafen.podcasts.ui.episode.episodeDetails

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.extensions.displayHeightInDp
import com.welrafen.ads.extensions.displayWidthInDp
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.podcasts.ads.AdListAdapterDelegate
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.ads.createInterScrollerAdItem
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.PodcastDetailsAllEpisodesItemBinding
import com.welrafen.podcasts.databinding.PodcastEpisodeItemBinding
import com.welrafen.podcasts.databinding.PodcastHeaderItemBinding
import com.welrafen.podcasts.ui.commonViewHolders.PodcastHeaderViewHolder
import com.welrafen.podcasts.ui.episode.PodcastEpisodeItemViewHolder
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastDetailsAllEpisodesViewHolder

class PodcastEpisodesWithDetailsAdapter(context: Context?, private val podcastEpisodeRow: PodcastEpisodeRow?, private var podcastShowId : String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListAdapterSupport<PodcastEpisodeRow>,
    AdListAdapterProperties by AdListAdapterDelegate() {

    /**
     * Set by canInsertInterScrollerAd to the sum of the estimated heights of all items.
     */
    private var totalContentHeight: Int = 0

    override var context: Context? = context

    private var items: List<PodcastEpisodeRow> = emptyList()

    /**
     * Key i+1 holds the summed height of the first i+1 items; heights 100 and 80 give 1→100 and
     * 2→180.
     */
    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()

    /**
     * The item is null for an out-of-range position; the parent episode's raltelorArticleId is
     * passed alongside it.
     */
    override fun getADParams(position: Int): IAdParams {
        val item = itemAtPosition(position)
        return PodcastAdParamsBuilder.podcastEpisodeDetailsFixedSlotAd(item, podcastEpisodeRow?.raltelorArticleId)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Ad list support needs the RecyclerView itself, which is first available here.
        setupAdListSupport(recyclerView)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view types 2, 9 and 11 and adItemViewType must match those returned by
        // getItemViewType; any other type throws.
        return when (viewType) {
            adItemViewType ->
                getAdViewHolder(parent)
            // episode item
            2 -> {
                val binding = PodcastEpisodeItemBinding.inflate(layoutInflater, parent, false)
                PodcastEpisodeItemViewHolder(binding)
            }
            // "all episodes" row
            9 -> {
                val binding = PodcastDetailsAllEpisodesItemBinding.inflate(layoutInflater, parent, false)
                PodcastDetailsAllEpisodesViewHolder(binding)
            }
            // episodes header
            11 -> {
                val binding = PodcastHeaderItemBinding.inflate(layoutInflater,parent, false)
                PodcastHeaderViewHolder(binding)
            }
            else ->
                throw IllegalArgumentException()
        }
    }

    /**
     * Captured once at construction; a null context gives 0 for both height and width.
     */
    override val viewHeight: Int = context?.displayHeightInDp() ?: 0
    override val viewWidth: Int = context?.displayWidthInDp() ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        when (viewType) {
            adItemViewType ->
                handleBindingIfAdViewHolder(holder, position)
            2 -> {
                val item = itemAtPosition(position)
                when {
                    // An out-of-range position binds nothing.
                    item == null -> {}
                    holder is PodcastEpisodeItemViewHolder -> holder.onBind(
                        item,
                        position,
                        "show"
                    )
                }
            }
            9 -> {
                when {
                    // Here the item may be null, and it is passed on together with the show id.
                    holder is PodcastDetailsAllEpisodesViewHolder ->
                        holder.onBind(itemAtPosition(position), podcastShowId)
                }
            }
            11 -> {
                when {
                    holder is PodcastHeaderViewHolder -> holder.onBind(itemAtPosition(position))
                }
            }
            else ->
                throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // A row named "shows_episodes_header_channel" maps to 11 and gets a header holder; a null
        // item falls to 2.
        return when (itemAtPosition(position)?.showName) {
            "shows_all_episodes_channel" -> 9
            "shows_episodes_header_channel" -> 11
            "ad_channel" -> adItemViewType
            else -> 2
        }
    }


    fun submitItems(items: List<PodcastEpisodeRow>) {
        PodcastAdParamsBuilder.addShowIdToEpisodes(items,podcastShowId)
        this.items = items
        // Before attachment the list shows as given; after it, the callback swaps in the list that
        // may contain the ad item.
        recyclerView?.let { recyclerView ->
            setupInterScrollerAd(recyclerView, items) { updatedItems ->
                this@PodcastEpisodesWithDetailsAdapter.items = updatedItems
                // The cached ad positions belong to the old list, so they are cleared before the
                // full refresh.
                mAdPositionMap.clear()
                notifyDataSetChanged()
            }
        } ?: let {
            mAdPositionMap.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null for negative or past-end positions, such as -1 when the previous item of
     * position 0 is asked for.
     */
    private fun itemAtPosition(position: Int): PodcastEpisodeRow? {
        return when {
            position in items.indices  -> items[position]
            else -> null
        }
    }

    override fun idealAdPositionHeightFactor(): Float {
        return 2.5f
    }

    /**
     * An item counts as a header when its title is non-empty, unless the item before it has
     * "ad_number" in its description, in any case. Position 0 has no previous item, so only its
     * title decides.
     */
    override fun isHeaderItem(whichItem: Int): Boolean {
        val isAdBelowPodcastDescription = checkIfPreviousItemIsAdThenMoveInterScrollerBelow(whichItem)
        if (isAdBelowPodcastDescription){
            return false
        }
        val item = itemAtPosition(whichItem)
        val hasTitle = item?.title?.length?:0 >0
        return hasTitle
    }

    private fun checkIfPreviousItemIsAdThenMoveInterScrollerBelow(whichItem: Int): Boolean {
        val previousItem = itemAtPosition(whichItem -1)
        return previousItem?.description?.contains("ad_number", ignoreCase = true) ?: false
    }

    override fun interScrollerAdItem(): PodcastEpisodeRow? {
        return createInterScrollerAdItem(items, podcastShowId)
    }

    // The inter-scroller ad fits only if twice the screen height lies within the estimated content height
    override fun canInsertInterScrollerAd(items: List<PodcastEpisodeRow>): Boolean {
        // With a 700 dp screen the minimum is 1400; totals of 1500 pass and 1300 fail. A null
        // context or a zero height returns false.
        val minimumContentHeight = context?.displayHeightInDp()?.times(2)
        val width = context?.displayWidthInDp()
        var accumulatedHeight = 0
        for (index in items.indices) {
            // With a null width each item adds 0, yet every index is still written to
            // accumulativeHeights.
            accumulatedHeight += width?.let { items[index].getEstimatedHeight(20, it) } ?: 0
            accumulativeHeights.put(index + 1, accumulatedHeight)
        }
        totalContentHeight = accumulatedHeight
        return minimumContentHeight != null && minimumContentHeight in 1..totalContentHeight
    }
}
