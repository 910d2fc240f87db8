package com.raltelor.android.homescreen.feed.providers

import android.content.Context
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.dailybrief.util.DailyBriefUtils
import com.raltelor.android.fastFiveQuestion.FFQPrefs
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.CmeFeedRowItem
import com.raltelor.android.homescreen.feed.items.DailyBriefFeedRowItem
import com.raltelor.android.homescreen.feed.items.InlineFFQFeedRowItem
import com.raltelor.android.homescreen.feed.items.InvitationFeedRowItem
import com.raltelor.android.homescreen.feed.items.NewsFeedRowItem
import com.raltelor.android.homescreen.feed.items.NoMoreItemsFeedRowItem
import com.raltelor.android.homescreen.feed.items.SpecialCoverageFeedRowItem
import com.raltelor.android.homescreen.feed.items.TitleFeedRowItem
import com.raltelor.android.homescreen.feed.items.VideoFeedRowItem
import com.raltelor.android.landingfeed.api.LandingFeedApi
import com.raltelor.android.landingfeed.database.AppFeedDatabase
import com.raltelor.android.landingfeed.database.toEntity
import com.raltelor.android.landingfeed.database.toFeedDataItem
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.LandingFeedApiRequest
import com.raltelor.android.landingfeed.repository.FeedRepository
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.landingfeed.views.FeedItemCMEViewHolder
import com.raltelor.android.topic.ContentFilterType
import com.raltelor.android.util.Util
import com.raltelor.android.utils.FallbackNewsImageUrlProvider
import com.raltelor.android.video.VideoFeedUtil
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.wbmdcmepulse.models.utils.Utilities
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.toLongOrDefault

/**
 * FeedProvider implementation for news feed content.
 * Handles network calls and local caching for news items.
 *
 * @param context Context
 * @param pvid Page view ID passed to the API
 * @param specialityId Speciality ID passed to the API
 * @param contentFilterType Filter type for aggregated feed
 * @param useAdvancedUrl When true, uses HomeLandingPersonalizedContent API.
 */
class NewsFeedProvider(
    private val context: Context,
    private val specialityId: Int,
    private val pvid: String?,
    private val contentFilterType: ContentFilterType = ContentFilterType.ALL,
    private val useAdvancedUrl: Boolean,
    private val onItemClick: (FeedDataItem, Int) -> Unit,
    private val onSave: (FeedDataItem) -> Unit = {},
    private val onShare: (FeedDataItem) -> Unit = {},
    private val populateSavedState: (FeedDataItem) -> Unit = {},
    private val onNetworkError: (String) -> Unit = {},
    private val isForYouFeed: Boolean = false,
    private val cacheDatabase: AppFeedDatabase? = null,
    private val ffqPrefs: FFQPrefs? = null,
    private val hostAndPath: Pair<String, String>,
    private val skipCache: Boolean = false
) : FeedProvider<RaltelorFeedItemType> {

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    private val pageSize = 20
    // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
    private val cacheTtlMillis = 3L * 24 * 60 * 60 * 1000  // 3 days

    override suspend fun getCachedItems(): List<FeedRowItem>? {
        // skipCache turns off reading here. fetchPage still writes the first item for the For You
        // feed.
        if (skipCache) return null
        // Only For You news uses cache
        if (!isForYouFeed) return null

        val cachedItem = readCachedFirstItem() ?: return null
        return withContext(Dispatchers.IO) {
            // Mapping one cached item still has side effects: the video counter, the video feed
            // flag and the FFQ prefs.
            val mapped = mapToRowItems(mutableListOf(cachedItem))
            mapped.ifEmpty { null }
        }
    }

    override suspend fun fetchInitialItems(page: Int): List<FeedRowItem> {
        return fetchPage(page, isInitialLoad = true)
    }

    override suspend fun fetchMoreItems(page: Int): List<FeedRowItem> {
        return fetchPage(page, isInitialLoad = false)
    }

    /**
     * Fetches a single page from the API and maps items to [FeedRowItem] via [mapToRowItems].
     *
     * @param isInitialLoad When true, resets the fallback image provider and, for the For You feed,
     * caches the first item and inserts the cached item into the result.
     */
    private suspend fun fetchPage(page: Int, isInitialLoad: Boolean = false): List<FeedRowItem> {
        return withContext(Dispatchers.IO) {
            // When no API instance is available, this returns an empty list without calling
            // onNetworkError.
            val networkRepository = LandingFeedApi.create(hostAndPath.first)
                ?: return@withContext emptyList()

            val result = runCatching {
                val response = if (useAdvancedUrl) {
                    networkRepository.getHomeLandingPersonalizedContent(
                        hostAndPath.second,
                        getMednetCookie(),
                        specialityId,
                        "mobileapp",
                        page,
                        pageSize,
                        pvid,
                        contentFilterType.getIncludeParameter(),
                        null,
                        false,
                        contentFilterType.isDailyBriefEnabled(),
                        contentFilterType.isDailyBriefEnabled()
                    ).execute()
                } else {
                    networkRepository.getLandingContent(
                        hostAndPath.second,
                        getCookieString(),
                        LandingFeedApiRequest(
                            specialityId,
                            page,
                            pageSize,
                            "NEWS"
                        )
                    ).execute()
                }

                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code()} ${response.message()}")
                }

                val feedItem = response.body()
                // A null body or null data gives an empty page, not an error.
                val mutableList = feedItem?.data?.filterNotNull()?.toMutableList()
                    ?: return@runCatching emptyList()

                if (isInitialLoad) {
                    // Fallback image selection restarts on each first page, so later pages
                    // continue the sequence.
                    FallbackNewsImageUrlProvider.getInstance().reset()

                    // Convert daily brief cards before caching
                    if (mutableList.any { DailyBriefUtils.isDailyBriefItem(it) })
                        DailyBriefUtils.convertFeedItemsAndAddDailyBriefCard(mutableList)

                    if (isForYouFeed) {
                        // The cache is read before it is written, so the item inserted is the
                        // older entry that is still inside the time limit; the new first item
                        // of the network response is then written for the next load.
                        val networkItems = mutableList.toList()

                        if (!skipCache) {
                            insertCachedItemIntoResponse(mutableList)
                        }

                        writeFirstItemToCache(networkItems)
                    }
                }

                var mapped = mapToRowItems(mutableList)

                // Handle empty results for non-All special types
                if (mapped.isEmpty() && !contentFilterType.isAllFilterSelected() && isInitialLoad) {
                    mapped = listOf(NoMoreItemsFeedRowItem())
                }

                mapped
            }
            // Any failure, including a non-2xx status, reaches the caller only through
            // onNetworkError. The message depends on whether the device is online.
            result.exceptionOrNull()?.let {
                onNetworkError(
                    when {
                        Util.isOnline(context) -> context.getString(R.string.connection_error_message)
                        else -> context.getString(R.string.internet_required)
                    }
                )
            }

            // Both a failure and an empty page return an empty list.
            result.getOrNull() ?: emptyList()
        }
    }

    /**
     * Reads the cached first item. Returns null if the cached item exceeds
     * the TTL, in which case the cache is cleared.
     */
    suspend fun readCachedFirstItem(): FeedDataItem? {
        return withContext(Dispatchers.IO) {
            val db = cacheDatabase ?: return@withContext null
            runCatching {
                val dao = db.feedItemDao()
                val cached = dao.getCachedFeedItem() ?: return@runCatching null
                // If the device clock has moved back, the age is negative and the entry still
                // counts as fresh.
                val age = System.currentTimeMillis() - cached.cachedTimestamp

                if (age < cacheTtlMillis) {
                    cached.toFeedDataItem()
                } else {
                    // An expired entry is deleted, so later reads return null until a new write.
                    dao.clearAllCachedItems()
                    null
                }
            }.getOrNull()
        }
    }

    /**
     * Writes the first fetched non-dailyBrief item to the cache and clears old entries.
     */
    internal suspend fun writeFirstItemToCache(items: List<FeedDataItem>) {
        val db = cacheDatabase ?: return
        if (items.isEmpty()) return
        // Daily-brief cards (matched case-insensitively) are skipped. If every item is one,
        // nothing is written and the old cache stays.
        val firstItem = items.firstOrNull { !it.mobileAppCardType.equals("dailyBrief", true) } ?: return
        // Failures are swallowed. If the clear succeeds but the insert fails, the cache is left
        // empty.
        runCatching {
            val dao = db.feedItemDao()
            dao.clearAllCachedItems()
            dao.insertCachedFeedItem(firstItem.toEntity(System.currentTimeMillis()))
        }
    }

    /**
     * Inserts the previously cached first item into [items].
     * Removes the same item from the network response by [FeedDataItem.contentId]
     * to avoid a duplicate, then places the cached item immediately after any daily-brief
     * card at position 0 so it sits at position 0 or 1.
     */
    private suspend fun insertCachedItemIntoResponse(items: MutableList<FeedDataItem>) {
        val cachedItem = readCachedFirstItem() ?: return

        // Remove any network-response item that refers to the same content
        items.removeAll { it.contentId == cachedItem.contentId }

        if (items.isEmpty()) {
            items.add(cachedItem)
            return
        }

        // A daily-brief card at position 0 keeps its place and the cached item goes to index 1.
        // When that card is the only item, both branches below put the cached item at index 1.
        val insertAt = if (DailyBriefUtils.isDailyBriefItem(items[0])) 1 else 0
        if (items.size > insertAt) {
            items.add(insertAt, cachedItem)
        } else {
            items.add(cachedItem)
        }
    }

    /**
     * Shared item loop: transforms a mutable list of [FeedDataItem] into
     * [FeedRowItem] entries via [mapItem].
     */
    internal fun mapToRowItems(items: MutableList<FeedDataItem>): List<FeedRowItem> {
        // Converts only while a daily-brief item still has no dailyBriefItem, so a list already
        // converted in fetchPage is not converted a second time.
        if (items.any { DailyBriefUtils.isDailyBriefItem(it) && it.dailyBriefItem == null })
            DailyBriefUtils.convertFeedItemsAndAddDailyBriefCard(items)

        applyItemTransformations(items)

        return items.mapNotNull { item -> mapItem(item) }
    }

    /**
     * Applies item transformations before rendering:
     * 1. Builds video URLs and assigns video indices and stable ids
     * 2. Populates CME eligibilities from credit types
     * 3. Determines feed type and builds URL
     * 4. Populates missing byLine
     * 5. Normalizes URL scheme and medline flag
     * 6. Populates saved state
     * 7. Converts third-party news items or fills empty imageUrl using [FallbackNewsImageUrlProvider]
     * 8. Updates FFQ preferences from feed data
     */
    internal fun applyItemTransformations(items: MutableList<FeedDataItem>) {
        var hasAtLeastOneVideo = false
        for (item in items) {
            if (VideoFeedUtil.isVideoContent(item)) {
                if (!item.videoUrl.isNullOrBlank()) {
                    val builtUrl = VideoFeedUtil.buildVideoUrl(item.videoUrl)
                    if (builtUrl.isNotEmpty()) {
                        item.videoUrl = builtUrl
                        hasAtLeastOneVideo = true
                    }
                    // The index is taken even when buildVideoUrl returns empty, so every video
                    // item with a non-blank URL advances the shared counter.
                    item.index = VideoManager.getIncrementedVideoCardIndex()
                    // Worked example: contentId "123", index 2 and a clock of 1,000 ms give 123 +
                    // 1,000 + 2 = 1,125. A non-numeric contentId counts as 0.
                    item.stableIdAdapter = (item.contentId?.toLongOrDefault(0L) ?: 0L) + System.currentTimeMillis() + (item.index ?: 0)
                }
            }
        }

        // This only switches the video feed on. Nothing here switches it off.
        if (hasAtLeastOneVideo || VideoManager.isCachedItemVideo) {
            VideoManager.isVideoFeedEnabled = true
        }
        if (VideoManager.isVideoFeedEnabled && !VideoManager.hasNetworkMonitoring()) {
            VideoManager.initNetworkMonitoring(context)
        }

        val newsImageProvider = FallbackNewsImageUrlProvider.getInstance()

        items.forEachIndexed { index, item ->
            // Populate CME eligibility from credit types
            val creditTypes = item.cmeCreditTypes
            // Eligibilities are built only when none exist, and only from credit types named as
            // CME.
            if (!creditTypes.isNullOrEmpty() && item.cmeCredits.isNullOrEmpty()) {
                for (creditType in creditTypes) {
                    if (creditType.creditTypeID != null &&
                        !creditType.creditTypeName.isNullOrEmpty() &&
                        creditType.cmeCredits != null &&
                        creditType.creditTypeName == FeedItemCMEViewHolder.CREDIT_TYPE_CME
                    ) {
                        if (item.cmeCredits == null) {
                            item.cmeCredits = ArrayList<Eligibility>()
                        }
                        item.cmeCredits?.add(
                            Eligibility(
                                FeedItemCMEViewHolder.CREDIT_TYPE_CME,
                                creditType.cmeCredits
                            )
                        )
                    }
                }
            }

            // Build CME/news/consult URL when API returns empty url but provides contentId
            val itemType = FeedUtils.getFeedItemType(item)
            // A URL is filled in only when it is blank. An unknown item type leaves it as an empty
            // string.
            if (itemType != null && item.url.isNullOrBlank() && !item.contentId.isNullOrBlank()) {
                item.url = when (itemType) {
                    "cme" -> Utilities.getCMEUrl(context, item.contentId.orEmpty())
                    "news" -> WebviewUtil.getNewsUrl(item.contentId)
                    "consult" -> "https://www.clinicalnews.example/consult/post?id=" + item.contentId
                    else -> ""
                }
            }

            // byLine stays null when chiefEditor is also null.
            if (item.byLine.isNullOrEmpty()) {
                item.byLine = item.chiefEditor
            }

            // Only a leading "http:" scheme is replaced, not an http address in the query.
            item.url = item.url?.replaceFirst(Regex("^http:"), "https:")
            // Any URL containing "medline", checked after the scheme is rewritten, is flagged.
            item.isMedlineArticle = item.url?.contains("medline") == true

            populateSavedState(item)

            // Convert to FeedThirdPartyItem or provide fallback image
            if (item.type.equals("news", ignoreCase = true) ||
                item.mobileAppCardType == "news"
            ) {
                if (item.isThirdPartyContent == true) {
                    // The item is replaced at the same index, so the list size and the positions
                    // of later items stay the same for the FFQ check below.
                    items[index] = FeedRepository.toFeedThirdPartyItem(item)
                } else if (item.imageUrl.isNullOrEmpty()) {
                    item.imageUrl = newsImageProvider.getNextImageUrl()
                }
            }
        }

        // Update FFQ preferences from feed data
        ffqPrefs?.also {
            // The remote override is read again on every transformation pass, even when no FFQ
            // item is at position 1.
            it.isOverride = RemoteConfig().mFirebaseRemoteConfig
                .getBoolean("eed_target_list_ffq_carousel_override")
            // Only position 1 is checked. This runs after third-party conversion, so it sees the
            // replaced item.
            if (items.size > 1 && FeedUtils.feedItemIsFFQ(items[1])) {
                it.isTargetUser = true
                it.feedDataItem = items[1]
            }
        }
    }

    /**
     * Maps a [FeedDataItem] to the renderer-specific [FeedRowItem].
     */
    internal fun mapItem(item: FeedDataItem): FeedRowItem? {
        val type = item.type
        val mobileAppCardType = item.mobileAppCardType
        val contentType = item.contentType
        val isDailyBrief = DailyBriefUtils.isDailyBriefItem(item)

        return when {
            // Branch order decides the renderer. A daily-brief item without dailyBriefItem maps to
            // null and is dropped by mapNotNull.
            isDailyBrief || mobileAppCardType.equals("dailyBrief", true) ->
                item.dailyBriefItem?.let { DailyBriefFeedRowItem(it) }

            VideoFeedUtil.isVideoContent(item) && !item.videoUrl.isNullOrBlank() ->
                VideoFeedRowItem(item, onClick = onItemClick)

            type.equals("cme", true) || mobileAppCardType.equals("cme", true) ->
                CmeFeedRowItem(item, onItemClick, onSave, onShare)

            type.equals("Clinical Advances", true) ->
                TitleFeedRowItem(item, onClick = onItemClick)

            type.equals("special", true) || mobileAppCardType.equals("special", true) ->
                SpecialCoverageFeedRowItem(item, onItemClick, onShare)

            type.equals("invitation-generic", true) ||
                    mobileAppCardType.equals("invitation-generic", true) ||
                    type.equals("invitation", true) ||
                    mobileAppCardType.equals("invitation", true) ->
                InvitationFeedRowItem(item, onClick = onItemClick)

            // FFQ: filter out if target user with override
            mobileAppCardType.equals("news", true) && contentType.equals("Fast Five Quiz", true) ->
                if (ffqPrefs?.isTargetUser == true && ffqPrefs.isOverride) null
                else InlineFFQFeedRowItem(item, onItemClick)

            else -> NewsFeedRowItem(item, onItemClick, onSave, onShare)
        }
    }

    /**
     * Extracts the mednet cookie from stored cookie string.
     */
    private fun getMednetCookie(): String {
        val cookieString = Settings.singleton(context).getSetting("pref_cookie_string", "")
        // Segments are not trimmed. For example, "a=1; mednet=x" returns " mednet=x" with its
        // leading space. A missing cookie gives "".
        return (cookieString ?: "").split(';').firstOrNull { it.contains("mednet") } ?: ""
    }

    /**
     * Gets the full cookie string for authentication.
     */
    private fun getCookieString(): String {
        return Settings.singleton(context).getSetting("pref_cookie_string", "") ?: ""
    }
}
