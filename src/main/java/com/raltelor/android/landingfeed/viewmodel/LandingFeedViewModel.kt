package com.raltelor.android.landingfeed.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.google.android.material.snackbar.Snackbar
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.cme.CMEHelper
import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.activity.webviews.repositories.SaveUrlArticleManager
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.cache.Cache
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.fastFiveQuestion.extensions.toFFQItem
import com.raltelor.android.homescreen.feed.FeedActionDelegate
import com.raltelor.android.landingfeed.model.FeedAdItem
import com.raltelor.android.landingfeed.model.FeedConstants
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedThirdPartyItem
import com.raltelor.android.landingfeed.repository.FeedRepository
import com.raltelor.android.landingfeed.repository.NetworkState
import com.raltelor.android.landingfeed.repository.Status
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.landingfeed.views.FeedListSupport
import com.raltelor.android.landingfeed.views.FeedPagedListAdapter
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.raltelor.android.parser.model.Article
import com.raltelor.android.player.VideoPlayer
import com.raltelor.android.topic.ContentFilterType
import com.raltelor.android.util.RaltelorException
import com.raltelor.android.util.Util
import com.raltelor.android.video.VideoFeedUtil
import com.welrafen.ads.IAdParams
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastFeaturedEpisodesRepository
import com.welrafen.wbmdcommons.utils.Util as CommonsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The landing feed's state and actions, shared by the landing pages of an activity and their
 * cards: the feed type and page-view id, the content filter, the opening, saving and sharing of a
 * feed item, the featured podcasts, the daily brief's expansion and the feed's network errors.
 * Written from its callers (the home page, the feed's cards and view holders).
 */
class LandingFeedViewModel : ViewModel(), FeedActionDelegate, FeedListSupport<FeedAdItem> {

    /** The adapter of the paged landing feed, set by the landing page. */
    var feedAdapter: FeedPagedListAdapter? = null

    private var pvid: String? = null
    /** The page-view id of the landing page. */
    val mPvid: String? get() = pvid
    fun setMPvid(pvid: String?) { this.pvid = pvid }

    private var feedType = 1
    fun setFeedType(type: Int) { feedType = type }
    fun getFeedType(): Int = feedType

    /** True when the feed must be refreshed as the page comes back; cleared by [resetLastPause]. */
    var didTriggerRefreshOnResume = false
        private set

    fun resetLastPause() {
        didTriggerRefreshOnResume = false
    }

    private var isForYouFeed = true
    private var skipFeedItemFromCache = false
    fun setForYouFeed(isForYou: Boolean) { isForYouFeed = isForYou }
    fun setSkipFeedItemFromCache(skip: Boolean) { skipFeedItemFromCache = skip }

    /** The content filter of the For You feed. */
    val selectedContentFilterType = MutableLiveData(ContentFilterType.ALL)

    /** Makes the signed-in user's specialty the one the feed is for. */
    fun setCurrentSpeciality(activity: Activity?) {
        Util.updateCurrentSpeciality(activity)
    }

    // ---- analytics

    private var virtualPageNumber = 1
    private val itemsViewed = HashSet<Int>()

    fun setVirtualPageNumber(pageNumber: Int) { virtualPageNumber = pageNumber }
    fun getFeedPaginationIndex(): Int = virtualPageNumber

    fun clearItemsViewed() = itemsViewed.clear()

    /** The topic the feed is filtered to; null for For You. */
    var appliedTopic: FeedMasters? = null

    /** [data] with the applied topic and content filter added (none for For You and All). */
    fun addAppliedFilterToDataMap(data: Map<String, Any>?): Map<String, Any>? {
        val filter = selectedContentFilterType.value ?: ContentFilterType.ALL
        val topic = appliedTopic
        if (filter.isAllFilterSelected() && topic == null) return data
        var result = data ?: emptyMap()
        if (!filter.isAllFilterSelected()) result = result + ("wapp.filter" to filter.displayName.lowercase())
        if (topic != null) result = result + ("wapp.topicid" to topic.specilatyId.toString())
        return result
    }

    /** The page view of the page the feed was scrolled to, in [section]. */
    fun sendScreenViewPing(section: String, data: Map<String, Any>) {
        val pageData = (addAppliedFilterToDataMap(data) ?: emptyMap()) + ("wapp.pagination" to virtualPageNumber.toString())
        pvid = RaltelorOmnitureHelper().sendPageViewCall("other", "home-screen", "view", section, null, pageData, pvid)
    }

    /** The action of a feed card coming into view, once per card ([ordinal]) until [clearItemsViewed]. */
    fun sendCoordinatorItemViewedAction(ordinal: Int, feedItem: FeedDataItem?, dataProvider: () -> Map<String, Any>, mLink: String) {
        if (!itemsViewed.add(ordinal)) return
        val data = dataProvider() + listOfNotNull(feedItem?.contentId?.let { "wapp.asset" to it })
        RaltelorOmnitureHelper().sendActionCall(mLink, "view-${ordinal + 1}", "other", data)
    }

    // ---- network state

    private var networkException: RaltelorException? = null

    /** Shows [state] on the feed; a failure shows its message on [rootView] with a retry running [retry]. */
    fun updateNetworkErrorState(state: NetworkState, activity: Activity?, rootView: View?, retry: () -> Unit) {
        feedAdapter?.setNetworkState(state)
        networkException?.dismissSnackBar()
        if (state.status == Status.FAILED && activity != null) {
            networkException = RaltelorException(state.msg).apply {
                showSnackBar(rootView, Snackbar.LENGTH_INDEFINITE, activity.getString(R.string.retry)) {
                    dismissSnackBar()
                    retry()
                }
            }
        }
    }

    fun getShouldShowShimmer(): Boolean = false

    // ---- the paged feed of a landing page that lists it (the CME page; the home composes its own)

    /** The state of the paged feed's last load. */
    val networkState = MutableLiveData<NetworkState>()
    private var feedPages: FeedRepository.FeedPages? = null

    /** The feed's pages, loaded once for the activity: the CME page's (feed type 3) hold its CME items. */
    fun getPagedFeed(context: Context): LiveData<PagedList<FeedDataItem>> {
        val include = if (feedType == CME_FEED_TYPE) ContentFilterType.CME.getIncludeParameter() else null
        return (feedPages ?: FeedRepository.getPagedFeed(context, include, networkState).also { feedPages = it }).pagedList
    }

    /** Loads the feed's pages again. */
    fun retryFeed() {
        feedPages?.invalidate()
    }

    // ---- featured podcasts

    /** The featured podcast episodes of the feed's podcast row. */
    var mUpdatedFeaturedPodcasts: List<PodcastEpisodeRow>? = null

    fun fetchFeaturedEpisodesFromAPI(context: Context) {
        val repository = PodcastFeaturedEpisodesRepository(context.applicationContext)
        viewModelScope.launch {
            repository.updateFeaturedEpisodes()
            mUpdatedFeaturedPodcasts = withContext(Dispatchers.IO) { repository.getFeaturedEpisodesFlow().first() }
            feedAdapter?.updateFeaturedPodcastsCarousel()
        }
    }

    // ---- daily brief ("your catch-up"): expanded or not, and where the feed was when an article opened

    private val _ycpExpanded = MutableStateFlow(false)
    val ycpExpanded: StateFlow<Boolean> = _ycpExpanded
    fun toggleYcpExpanded() { _ycpExpanded.value = !_ycpExpanded.value }

    var ycpNavigationScrollItemPosition = 0
    var ycpNavigationScrollItemOffset = 0
    var ycpShouldRestoreScrollOnResume = false

    // ---- feed items

    override fun populateSavedState(data: FeedDataItem, context: Context) {
        data.isSaved = SaveUrlArticleManager(context).isContentSaved(data.url)
    }

    fun updateSavedState(data: FeedDataItem, context: Context) = populateSavedState(data, context)

    override fun saveFeedItem(data: FeedDataItem, activity: FragmentActivity, position: Int) {
        val saveType = if (FeedUtils.getFeedItemType(data).equals(FeedConstants.CME_ITEM, true)) Cache.CME else Cache.NEWS
        SaveUrlArticleManager(activity).toggleSaveContent(
            data.url, data.title, saveType, data.publishDate, data.imageUrl, data.byLine, data.contentId,
            data is FeedThirdPartyItem || data.isThirdPartyContent == true, false, false
        )
        populateSavedState(data, activity)
    }

    override fun shareFeedItem(data: FeedDataItem, activity: FragmentActivity) {
        val url = data.url ?: return
        val intent = CommonsUtil.getSendIntent(activity, data.title, url, data.title)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_news_article)))
    }

    override fun launchFeedItem(data: FeedDataItem, activity: FragmentActivity, position: Int) =
        launchFeedItem(data, activity, position, -1)

    /**
     * Opens what [feedItem] names: a quiz in the quiz part's page, a CME activity through
     * CMEHelper, the podcasts hub, the invitations, any other item with a link as an article
     * ([ycpIndexClicked]: its place in the daily brief, -1 outside it), a video in the full-screen
     * player.
     */
    fun launchFeedItem(feedItem: FeedDataItem, mActivity: FragmentActivity, adapterPosition: Int, ycpIndexClicked: Int) {
        val type = FeedUtils.getFeedItemType(feedItem)
        val link = if (ycpIndexClicked >= 0) "hp-card-db-${ycpIndexClicked + 1}" else "hp-card-${adapterPosition + 1}"
        RaltelorOmnitureHelper().markDeferredOmnitureAction("hp-feed", link, null)
        when {
            type.equals(FeedConstants.FAST_FIVE_QUESTIONS, true) ->
                FastFiveQuestionUtils.openFFQUrl(mActivity, feedItem.toFFQItem, FastFiveQuestionUtils.ECDType.HOME)
            type.equals(FeedConstants.CME_ITEM, true) ->
                CMEHelper.launchCMEArticle(mActivity, Article(feedItem.contentId, feedItem.title, feedItem.url, feedItem.imageUrl))
            type.equals(FeedConstants.FEATURED_PODCASTS, true) -> PodcastListingScreen.start(mActivity)
            type.equals(FeedConstants.INVITATION_GENERIC, true) ->
                MyInvitationsActivity.launch(mActivity, MyInvitationsActivity.MMODULE_HOME, MyInvitationsActivity.MLINK_HOME)
            type.equals(FeedConstants.VIDEO_ITEM, true) -> mActivity.startActivity(
                Intent(mActivity, VideoPlayer::class.java).putExtra("articleTitle", feedItem.title)
                    .putExtra("path", VideoFeedUtil.getProcessedVideoUrl(feedItem) ?: feedItem.videoUrl)
            )
            !feedItem.url.isNullOrBlank() -> ArticleLauncher(
                context = mActivity,
                url = feedItem.url!!,
                title = feedItem.title,
                referringModule = "hp-feed",
                referringLink = link,
                channel = "news and perspectives",
                date = feedItem.publishDate,
                imageUrl = feedItem.imageUrl,
                bylineTxt = feedItem.byLine,
                feedType = type,
                numericArticleId = feedItem.contentId,
                isThirdParty = feedItem is FeedThirdPartyItem || feedItem.isThirdPartyContent == true,
                contentId = feedItem.contentId,
                contentType = feedItem.contentType
            )
        }
    }

    // ---- ads of the paged feed

    override fun adParams(item: FeedAdItem, position: Int): IAdParams = AdParamsBuilder.emptyAd()

    override fun isAdPreloadEnabled(item: IAdParams): Boolean = false

    companion object {
        private const val CME_FEED_TYPE = 3
    }
}
