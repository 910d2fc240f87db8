/*
 * Turns a paged list of feed items into a RecyclerView list of mixed cards (articles, news, video,
 * CME, invitations, ads, podcast carousel, quiz cards, daily brief) plus one extra trailing row
 * that shows the network loading state. getItemViewType sorts each item into a view type;
 * onCreateViewHolder and onBindViewHolder then build and fill the matching holder from the same
 * set of types. The shared LandingFeedViewModel supplies feed type, pagination index, featured
 * podcasts and saved-state updates. A set of pending positions lets saved-state refreshes happen
 * lazily at bind time. A hub-state flow is pushed to attached podcast carousel holders by one
 * coroutine per holder.
 */
package com.raltelor.android.landingfeed.views

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.ads.AdListAdapterDelegate
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.dailybrief.util.DailyBriefUtils
import com.raltelor.android.databinding.HomeFeaturedHorizontalScrollPodcastBinding
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.landingfeed.model.FeedAdItem
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedNoMoreItems
import com.raltelor.android.landingfeed.model.getContentIdLongforAdapter
import com.raltelor.android.landingfeed.model.isVideoItem
import com.raltelor.android.landingfeed.repository.NetworkState
import com.raltelor.android.landingfeed.viewholders.DailyBriefViewHolder
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.raltelor.android.quizzes.QuizzesActivity
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.environment.EnvironmentManager
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.modelkt.PodcastHubState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHostView
import wbmd.mobile.eed.hosts.EEDViewHolder
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.theme.carousel.CarouselColor

class FeedPagedListAdapter(
    private val mContext: FragmentActivity,
    private val adParamsProvider: FeedListSupport<FeedAdItem>
) :
    PagedListAdapter<FeedDataItem, RecyclerView.ViewHolder>(ITEM_COMPARATOR), AdListAdapterSupport<FeedDataItem>,
    AdListAdapterProperties by AdListAdapterDelegate(), EEDHostView<CarouselActionOutput, CarouselColor> {
    /**
     * Positions whose saved state still needs a refresh; filled by updateSaveStateOfAllItems and
     * drained one position at a time in onBindViewHolder.
     */
    val saveStateUpdatePosSet = HashSet<Int>()
    private val landingViewModel: LandingFeedViewModel =
        ViewModelProvider(mContext).get(LandingFeedViewModel::class.java)
    private val groupedDailyBriefItems: MutableMap<Int, List<FeedDataItem>> = LinkedHashMap()
    companion object {

        // Extra row at the end of the list for the network state item
        const val EXTRAS_OFFSET_COUNT = 1
        const val FAST_FIVE_QUESTION_ID = 1234567890
        const val FAST_FIVE_CAROUSEL = 1234568791
        const val DAILY_BRIEF_ID = 1234568792

        // DiffUtil rules for paged list updates: ads match on id, other items on title plus
        // contentId.
        val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<FeedDataItem>() {
            override fun areContentsTheSame(oldItem: FeedDataItem, newItem: FeedDataItem): Boolean {
                // Two video items with the same videoUrl count as unchanged even if other fields
                // differ, so a playing video card is not rebound just because metadata changed.
                if (isVideoItem(oldItem) && isVideoItem(newItem) && oldItem.videoUrl == newItem.videoUrl) {
                    return true
                }
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: FeedDataItem,
                newItem: FeedDataItem
            ): Boolean {
                if (oldItem is FeedAdItem && newItem is FeedAdItem) {
                    return oldItem.id == newItem.id
                }
                return oldItem.title == newItem.title && oldItem.contentId == newItem.contentId
            }

            // Returning no payload means every changed item gets a full onBindViewHolder instead
            // of a partial update.
            override fun getChangePayload(oldItem: FeedDataItem, newItem: FeedDataItem): Any? {
                // null to force bind all items
                return null
            }
        }

    }

    override var context: Context? = mContext
    /**
     * Overrides required by AdListAdapterProperties; the delegate and ad support code read them,
     * not this class directly.
     */
    override val accumulativeHeights = SparseArray<Int>()
    override val interScrollerAdManager = InterScrollerAdManager()
    private var networkState: NetworkState? = null
    private var onPodcastEpisodeClickListener: ((PodcastEpisodeRow) -> Unit)? = null
    /**
     * Latest podcast hub state, pushed to every attached featured podcast holder; the initial null
     * is skipped by the collectors.
     */
    internal val hubState: MutableStateFlow<PodcastHubState?> = MutableStateFlow(null)
    /**
     * One collector job per attached featured podcast holder, keyed by holder so detach can cancel
     * exactly that job.
     */
    private val hubStateJobs = HashMap<RecyclerView.ViewHolder, Job>()

    init {
        // Stable ids require getItemId to give the same id for the same item across page loads; it
        // uses the content id where one exists.
        setHasStableIds(true)
    }

    /**
     * Listener handed to every Fast Five Quiz card holder at creation; opening a card routes to
     * the quiz URL with the HOME type, and load results are ignored.
     */
    private val ffqCardListener: FFQCardListener = object : FFQCardListener {
        override fun onLoaded(didLoad: Boolean) {}
        override fun onFFQOpen(ffqItem: FFQItem) {
            FastFiveQuestionUtils.openFFQUrl(mContext, ffqItem, FastFiveQuestionUtils.ECDType.HOME)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A marked position is refreshed only on its first bind after marking, because remove
        // returns true just once; errors are swallowed so a failed refresh never blocks binding
        // the card.
        if (saveStateUpdatePosSet.size > 0) {
            if (saveStateUpdatePosSet.remove(position)) {
                //Do the save state update
                if (position < itemCount) {
                    try {
                        getItemSafely(position)?.let { feedItem ->
                            landingViewModel.updateSavedState(feedItem, mContext)
                        }
                    } catch (t: Throwable) {
                        // a failed save state update must not break binding
                    }
                }
            }
        }
        // The view type is recomputed here from the same rules as onCreateViewHolder, so each cast
        // below matches the holder that was created for this type.
        val viewType: Int = getItemViewType(position)
        when (viewType) {
            R.layout.home_card_gen_compact -> {
                (holder as FeedItemGenViewHolder).setData(
                    getItemSafely(position), mContext
                )
            }
            R.layout.feed_news_card -> {
                (holder as FeedItemNewsViewHolder).setData(
                    getItemSafely(position), mContext
                )
            }
            R.layout.feed_video_card -> {
                (holder as FeedItemVideoViewHolder).setData(
                    getItemSafely(position), landingViewModel.getFeedPaginationIndex()
                )
            }
            // Ad binding is handed to the ad support code, which looks up ad parameters through
            // getADParams.
            adItemViewType -> {
                handleBindingIfAdViewHolder(holder, position)
            }
            R.layout.home_cme_feed -> {
                (holder as HomeFeedItemCMEViewHolder).setData(
                    getItemSafely(position), mContext
                )
            }
            R.layout.cme_feed -> {
                (holder as FeedItemCMEViewHolder).setData(
                    getItemSafely(position), mContext
                )
            }
            // The trailing row binds the adapter's current network state, not a feed item.
            R.layout.network_state_item -> {
                (holder as NetworkStateItemViewHolder).bindTo(
                    networkState,
                    landingViewModel.getShouldShowShimmer()
                )
            }
            R.layout.home_card_title -> {
                (holder as FeedItemTitleViewHolder).setData(
                    getItemSafely(position),
                    mContext
                )
            }
            // The no-more-items card has no data to bind.
            R.layout.home_card_no_more_items -> {
                (holder as FeedItemNoMoreHolder)
            }
            R.layout.home_card_invitation -> {
                (holder as FeedItemInvitationViewHolder).setData(
                    getItemSafely(position),
                    mContext,
                    landingViewModel.getFeedType()
                )
            }
            // The carousel binds the view model's featured podcast list rather than the item at
            // this position; updateFeaturedPodcastsCarousel triggers the rebind when that list
            // changes.
            R.layout.featured_horizontal_scroll_podcast -> {
                val featuredPodcasts = landingViewModel.mUpdatedFeaturedPodcasts
                // Skip binding when there are no featured podcasts
                featuredPodcasts?.let {
                    (holder as FeaturedEpisodeHorizontalScrollViewHolder).onBind(it)
                }
            }
            FAST_FIVE_QUESTION_ID -> {
                (holder as FeedItemFastFiveQuestionViewHolder).onBind(
                    getItemSafely(
                        position
                    )
                )
            }
            // The quiz carousel gets only an environment value for "module_service"; its content
            // is driven through this adapter as its EEDHostView.
            FAST_FIVE_CAROUSEL -> {
                (holder as EEDViewHolder<*, *>).onBind(
                    EnvironmentManager().getEnvironmentWithDefault(
                        mContext,
                        "module_service"
                    )
                )
            }
            DAILY_BRIEF_ID -> {
                (holder as DailyBriefViewHolder).bind(mContext, getItemSafely(position))
            }
            else -> {

            }
        }
    }

    /**
     * Maps each view type from getItemViewType to a new holder; any type not listed throws, so a
     * new type must be added here and in onBindViewHolder together.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            R.layout.home_card_gen_compact -> {
                return FeedItemGenViewHolder.create(parent)
            }
            R.layout.feed_news_card -> {
                return FeedItemNewsViewHolder.create(parent)
            }
            R.layout.feed_video_card -> {
                return FeedItemVideoViewHolder.create(parent)
            }
            adItemViewType -> /*set if view type contains ad and if does, return ad holder*/ {
                return getAdViewHolder(parent)
            }
            R.layout.home_cme_feed -> {
                return HomeFeedItemCMEViewHolder.create(parent)
            }
            R.layout.cme_feed -> {
                return FeedItemCMEViewHolder.create(parent)
            }
            R.layout.network_state_item -> {
                return NetworkStateItemViewHolder.create(parent)
            }
            R.layout.home_card_title -> {
                return FeedItemTitleViewHolder.create(parent)
            }
            R.layout.home_card_no_more_items -> {
                return FeedItemNoMoreHolder.create(parent)
            }
            R.layout.home_card_invitation -> {
                return FeedItemInvitationViewHolder.create(parent)
            }
            R.layout.featured_horizontal_scroll_podcast -> {
                // The click listener is captured at creation, so setOnPodcastEpisodeClickListener
                // must run before this holder is created for the holder to receive it.
                val binding = HomeFeaturedHorizontalScrollPodcastBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
                val holder =
                    FeaturedEpisodeHorizontalScrollViewHolder(
                        binding,
                        onPodcastEpisodeClickListener,
                    )
                return holder
            }
            FAST_FIVE_CAROUSEL -> {
                return EEDViewHolder.create(parent, this)
            }
            FAST_FIVE_QUESTION_ID -> {
                return FeedItemFastFiveQuestionViewHolder.create(parent, ffqCardListener)
            }
            DAILY_BRIEF_ID -> {
                return DailyBriefViewHolder.create(parent)
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }

    }

    /**
     * Conditions are checked in order and the first match wins, so order matters: a video or ad
     * item is never treated as CME or news, and a card with mobileAppCardType "news" and
     * contentType "Fast Five Quiz" becomes a quiz card rather than a news card. With 10 loaded
     * items, position 10 is the network state row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == getActualItemCount()) {
            return R.layout.network_state_item
        }
        val itemSafely: FeedDataItem? = getItemSafely(position)
        return if (itemSafely != null && isVideoItem(itemSafely)) {
            R.layout.feed_video_card
        } else if (itemSafely is FeedAdItem) /*set if item contains ad*/ {
            adItemViewType
        } else if (itemSafely?.type.equals("cme", true) ||
            itemSafely?.mobileAppCardType.equals("cme", true)
        ) {
            // Feed type 1 uses the home CME layout; every other feed type uses the plain CME
            // layout.
            if (landingViewModel.getFeedType() == 1) {
                R.layout.home_cme_feed
            } else {
                R.layout.cme_feed
            }
        } else if (itemSafely?.type.equals("Clinical Advances", true) ||
            itemSafely?.type.equals("Clinical Advances", true)
        ) {
            R.layout.home_card_title
        } else if (itemSafely is FeedNoMoreItems) {
            R.layout.home_card_no_more_items
        }  else if (itemSafely?.type.equals("special", true)
            || itemSafely?.mobileAppCardType.equals("special", true)) {
            R.layout.home_card_gen_compact
        } else if (itemSafely?.type.equals("invitation-generic", true)
            || itemSafely?.mobileAppCardType.equals("invitation-generic", true) || itemSafely?.type.equals("invitation", true)
            || itemSafely?.mobileAppCardType.equals("invitation", true)) {
            R.layout.home_card_invitation
        } else if (itemSafely?.type.equals("featuredPodcastCarousel", true)) {
            R.layout.featured_horizontal_scroll_podcast
        } else if (itemSafely?.mobileAppCardType.equals("news") &&
            itemSafely?.contentType.equals("Fast Five Quiz", ignoreCase = true)
        ) {
            FAST_FIVE_QUESTION_ID
        } else if (DailyBriefUtils.isDailyBriefItem(itemSafely?: FeedDataItem()) ) {
                DAILY_BRIEF_ID
        } else if (itemSafely?.type.equals("ffqCarousel", true)) {
            FAST_FIVE_CAROUSEL
        } else if (itemSafely?.type.equals("news", true)
            || itemSafely?.mobileAppCardType.equals("news")) {
            R.layout.feed_news_card
        } else {
            // Unmatched types fall back to the generic compact card, logged so unknown types can
            // be spotted.
            Log.d("FeedPageListAdapter", "getItemViewType: ${getItemSafely(position)?.type}")
            R.layout.home_card_gen_compact
        }
    }

    /**
     * One more than the paged list size, so the list always has a last row for the network state
     * even when no pages have loaded.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + EXTRAS_OFFSET_COUNT
    }

    /*
    * Get the count of actual items, without the trailing network state row
    * */
    private fun getActualItemCount(): Int = itemCount - EXTRAS_OFFSET_COUNT

    /**
     * Returns the item only for positions below the real item count; the trailing row and any
     * lookup failure give null, and failures are reported to Crashlytics instead of thrown.
     */
    private fun getItemSafely(position: Int): FeedDataItem? {
        try {
            if (getActualItemCount() > position) {
                return getItem(position)
            }
        } catch (throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
            throwable.printStackTrace()
        }
        return null
    }

    /**
     * Only the last row is redrawn, since that is where the network state is shown.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        // The network state is shown in the last row
        if (itemCount > 0) {
            networkState = newNetworkState
            notifyItemChanged(itemCount - 1)
        }
    }

    fun setOnPodcastEpisodeClickListener(onPodcastClick: (PodcastEpisodeRow) -> Unit) {
        onPodcastEpisodeClickListener = onPodcastClick
    }

    /*
    * Updates the save state of the leading items right away; the last 20 items
    * are marked and updated when they get bound
    * */
    fun updateSaveStateOfAllItems() {
        // With 25 items, start is 5: items 0 to 4 are refreshed now and 5 to 24 are marked for
        // refresh on bind. With 8 items, start is 1: only item 0 is refreshed now and 1 to 7 are
        // marked.
        if (getActualItemCount() >= 1) {
            val start = if (getActualItemCount() > 20) {
                getActualItemCount() - 20
            } else {
                1
            }
            for (index in 0 until start) {
                getItemSafely(index)?.let { feedItem ->
                    landingViewModel.updateSavedState(feedItem, mContext)
                }
            }
            if (start < getActualItemCount()) {
                for (index in start until getActualItemCount()) {
                    saveStateUpdatePosSet.add(index)
                }
            }

        }

    }

    fun updateFeaturedPodcastsCarousel(){
        // Rebinds every row, including the carousel, which reads the podcasts from the view model
        // on bind.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Ad list support is set up once the adapter has a RecyclerView to work with.
        setupAdListSupport(recyclerView)
    }

    /**
     * Ad parameters exist only for FeedAdItem positions; anything else, a null result from the
     * provider, or an exception all yield an empty ad.
     */
    override fun getADParams(position: Int): IAdParams {
        try {
            val itemSafely = getItemSafely(position)
            if (itemSafely != null && itemSafely is FeedAdItem) {
                return adParamsProvider.adParams(itemSafely, position) ?: AdParamsBuilder.emptyAd()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return AdParamsBuilder.emptyAd()
    }

    override fun isAdPreloadEnabled(adParams: IAdParams): Boolean {
        return adParamsProvider.isAdPreloadEnabled(adParams)
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent, 0)
    }

    /**
     * Read from Firebase Remote Config on every access, so the latest fetched value is used.
     */
    override val eedConfig: String
        get() = RemoteConfig().mFirebaseRemoteConfig.getString("eed_config")

    override val eedPosition: EEDPosition
        get() = EEDPosition.INLINE

    override val eedScreenType: EEDScreenType
        get() = EEDScreenType.HOME_FEED

    override fun action(
        actionInput: ActionInput,
        actionOutput: CarouselActionOutput
    ) {
        // Handles actions from the quiz carousel holder created with this adapter as host.
        when (actionOutput) {
            is CarouselActionOutput.OpenFFQItem -> {
                // The carousel position is zero-based, so the first card is reported as "tap-1".
                RaltelorOmnitureHelper().sendActionCall(
                    "ffq_carousel",
                    "tap-${actionOutput.position + 1}",
                    "reference and tools",
                    null
                )
                FastFiveQuestionUtils.openFFQUrl(mContext, actionOutput.ffqItem, FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL)
            }
            CarouselActionOutput.LoadedView -> {
                // nothing to do
            }
            CarouselActionOutput.ViewAll -> {
                RaltelorOmnitureHelper().sendActionCall(
                    "hp-ffq-caro",
                    "vwall",
                    "reference and tools",
                    null
                )
                QuizzesActivity.start(mContext, FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FeaturedEpisodeHorizontalScrollViewHolder) {
            // Every attached featured podcast holder gets its own main-thread collector.
            // It pushes each non-null hub state to that holder, and collectLatest drops a
            // state that is still being handled when a newer one arrives.
            hubStateJobs.remove(holder)?.cancel()
            // Collection runs on the main thread because it writes holder state; the previous job
            // for this holder is cancelled first so one holder never has two collectors.
            hubStateJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
                hubState.collectLatest {
                    it?.run {
                        holder.parentHubState = this
                    }
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Cancelling on detach stops the collector from updating a holder that is off screen or
        // about to be reused.
        hubStateJobs.remove(holder)?.cancel()
        // Paused here, so the state collected again on attach resumes it only once.
        (holder as? FeaturedEpisodeHorizontalScrollViewHolder)?.parentHubState = PodcastHubState.PAUSE
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is FeedItemVideoViewHolder) {
            // Video holders release their playback resources when recycled, so a reused holder
            // does not keep the previous video.
            holder.release(true)
        }
    }

    /**
     * The network state row gets -1; other rows use the item's content id when one can be derived,
     * else the position, which is stable only while items keep their positions.
     */
    override fun getItemId(position: Int): Long {
        if (position == getActualItemCount()) {
            // The network state row has no content id
            return -1
        }
        val itemSafely = getItemSafely(position)
        if (itemSafely != null) {
            val adapterLongId = getContentIdLongforAdapter(itemSafely)
            if (adapterLongId != null) {
                return adapterLongId
            }
        }
        return position.toLong()
    }
}
