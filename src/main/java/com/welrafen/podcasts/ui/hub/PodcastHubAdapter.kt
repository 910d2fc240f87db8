/*
 * Backs a RecyclerView podcast hub list that mixes episodes, show and subscription rows, dividers,
 * view-all headers, a topic filter, a featured row and ad slots. Each item's type ordinal becomes
 * its view type. onCreateViewHolder turns that number back into the enum to build the matching
 * holder, and onBindViewHolder casts the holder by item subclass, so both mappings must stay in
 * step. Content arrives as a whole-list replacement through submitList. Ad rows go through the ad
 * list support members, and hub state pushed into hubState reaches every featured row holder.
 */
package com.welrafen.podcasts.ui.hub

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.IAppEventListener
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ads.AdListAdapterDelegate
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.databinding.DividerLineItemPodcastBinding
import com.welrafen.podcasts.databinding.EpisodeItemPodcastBinding
import com.welrafen.podcasts.databinding.FeaturedHorizontalScrollPodcastBinding
import com.welrafen.podcasts.databinding.PodcastHeaderViewAllItemBinding
import com.welrafen.podcasts.databinding.ShowsScrollListPodcastBinding
import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelkt.PodcastHubItem
import com.welrafen.podcasts.modelkt.PodcastHubItemType
import com.welrafen.podcasts.modelkt.PodcastHubState
import com.welrafen.podcasts.ui.commonViewHolders.PodcastHeaderViewAllViewHolder
import com.welrafen.podcasts.ui.commonViewHolders.PodcastLineDividerViewHolder
import com.welrafen.podcasts.ui.episode.PodcastEpisodeViewHolder
import com.welrafen.podcasts.ui.episode.featured.PodcastFeaturedEpisodeHorizontalScrollViewHolder
import com.welrafen.podcasts.ui.show.PodcastShowsHorizontalScrollViewHolder
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel
import com.welrafen.podcasts.ui.topic.TopicsViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Most ad-related properties come from AdListAdapterDelegate through delegation. The fields
 * declared here override the rest.
 */
class PodcastHubAdapter(
    private val showTopicsViewModel: PodcastFilterShowsByTopicViewModel,
    private val onViewAllClicked: ((itemType: String?) -> Unit)?,
    private val listener: PodcastShowFilterByTopicListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    AdListAdapterSupport<PodcastHubItem>,
    AdListAdapterProperties by AdListAdapterDelegate() {

    /**
     * Forwarded unchanged to every episode holder on bind.
     */
    var calledFrom: String? = null
    override var adListener: IAdListener? = null
    override var context: Context? = null
    private val adAppEvents: IAppEventListener? = GlobalAdValues.instance.globalAppEventListener
    private val nativeAdEventListener: INativeAdEventListener? = GlobalAdValues.instance.globalNativeAdEventListener
    /**
     * The native ad event listener is passed only when a global one exists. Otherwise the
     * single-argument constructor is used.
     */
    override val adManager: AdManager = if (nativeAdEventListener != null) AdManager(adAppEvents, nativeAdEventListener) else AdManager(adAppEvents)
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()
    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override var mAdPositionMap: MutableMap<Int, AdContainer> = mutableMapOf()

    /**
     * Public and mutable, so assigning it directly skips the notify call that submitList makes.
     */
    var itemsList: ArrayList<PodcastHubItem> = arrayListOf()

    /**
     * Starts as null. Featured holders ignore null values, so they only react once a real state is
     * emitted.
     */
    internal val hubState = MutableStateFlow<PodcastHubState?>(null)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Ad list support is wired to the RecyclerView as soon as the adapter is attached, before
        // any rows are laid out.
        setupAdListSupport(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal produced by getItemViewType. A number outside the enum's range
        // fails on the array index before any branch runs.
        return when (PodcastHubItemType.values()[viewType]) {
            PodcastHubItemType.EPISODE_ITEM -> {
                val binding = EpisodeItemPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastEpisodeViewHolder(binding)
            }
            PodcastHubItemType.SHOWS_LIST -> {
                val binding = ShowsScrollListPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastShowsHorizontalScrollViewHolder(binding, 5)
            }
            // Uses the same binding and holder class as SHOWS_LIST. The only difference is the
            // integer passed to the holder, 12 instead of 5.
            PodcastHubItemType.SUBSCRIPTION_LIST -> {
                val binding = ShowsScrollListPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastShowsHorizontalScrollViewHolder(binding, 12)
            }
            PodcastHubItemType.DIVIDER_ITEM -> {
                val binding = DividerLineItemPodcastBinding.inflate(layoutInflater, parent, false)
                PodcastLineDividerViewHolder(binding)
            }
            PodcastHubItemType.VIEW_ALL_HEADER_ITEM -> {
                val binding = PodcastHeaderViewAllItemBinding.inflate(layoutInflater, parent, false)
                PodcastHeaderViewAllViewHolder(binding)
            }
            PodcastHubItemType.AD_ITEM -> {
                getAdViewHolder(parent)
            }
            PodcastHubItemType.SHOWS_FILTER_TOPIC -> {
                TopicsViewHolder.create(parent)
            }
            PodcastHubItemType.FEATURED_LIST -> {
                val binding = FeaturedHorizontalScrollPodcastBinding.inflate(layoutInflater, parent, false)
                val viewHolder = PodcastFeaturedEpisodeHorizontalScrollViewHolder(binding.root)
                // Keep the featured row in sync with the latest hub state
                CoroutineScope(Dispatchers.Main).launch {
                    hubState.collectLatest {
                        // Null emissions are skipped, so the holder keeps its last non-null state.
                        it?.let { state ->
                            viewHolder.parentHubState = state
                        }
                    }
                }
                viewHolder

            }
            else -> {
                // Reached by any enum value without a branch above.
                throw IllegalArgumentException()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into null, which then falls through to the
        // throwing else branch.
        val podcastUI = itemsList.getOrNull(position)
        when {
            // Each cast below relies on onCreateViewHolder having built the holder class for this
            // item's type. An item whose subclass disagrees with its itemType fails here with a
            // ClassCastException.
            podcastUI is PodcastHubItem.PodcastEpisodeItem -> {
                (holder as PodcastEpisodeViewHolder).onBind(podcastUI.item, position, calledFrom)
            }
            podcastUI is PodcastHubItem.PodcastShowItemList -> {
                (holder as PodcastShowsHorizontalScrollViewHolder).onBind(podcastUI.list)
            }
            podcastUI is PodcastHubItem.PodcastSubscriptionListItem -> {
                (holder as PodcastShowsHorizontalScrollViewHolder).onBind(podcastUI.list)
            }
            podcastUI is PodcastHubItem.PodcastDivider -> {
                (holder as PodcastLineDividerViewHolder).onBind(podcastUI.isVisible)
            }
            podcastUI is PodcastHubItem.PodcastHeaderViewAllItem -> {
                (holder as PodcastHeaderViewAllViewHolder).onBind(podcastUI.text, onViewAllClicked)
            }
            podcastUI is PodcastHubItem.PodcastFeaturedItemList -> {
                (holder as PodcastFeaturedEpisodeHorizontalScrollViewHolder).onBind(podcastUI.list)
            }
            podcastUI is PodcastHubItem.PodcastAdItem -> {
                // Ad rows are bound by the ad list support using the adapter position rather than
                // any data in the item.
                handleBindingIfAdViewHolder(holder, position)
            }
            // The topic filter holder receives the view model's current fields on each bind, along
            // with the listener that was passed in.
            podcastUI is PodcastHubItem.PodcastShowTopicFilter -> {
                (holder as TopicsViewHolder).onBind(listener,
                    showTopicsViewModel.podcastFilterBySpecialtyShows, showTopicsViewModel.mSpecialtyTopics,
                    showTopicsViewModel.onRetry, showTopicsViewModel.listState
                )
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
       // Unlike onBindViewHolder, this indexes directly and throws for a position outside the
       // list.
       val listItem =  itemsList[position]
       return listItem.itemType.ordinal
    }

    fun submitList(newList: List<PodcastHubItem>) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // affect the adapter.
        itemsList = ArrayList(newList)
        // Every row is rebound and recreated as needed. No diffing is done.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * The position is ignored, so every ad slot in the hub requests the same parameters.
     */
    override fun getADParams(position: Int): IAdParams {
        return PodcastAdParamsBuilder.podcastHubListAd()
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The same spacing dimension is applied as both left and right margin of the ad holder.
        val horizontalMargin = parent.context.resources.getDimensionPixelSize(R.dimen.list_item_spacing)
        return BaseAdViewHolder.create(parent, 4, leftMargin = horizontalMargin, rightMargin = horizontalMargin)
    }
}
