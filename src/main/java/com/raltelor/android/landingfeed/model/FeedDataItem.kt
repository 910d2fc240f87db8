package com.raltelor.android.landingfeed.model

import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigModel
import com.raltelor.android.dailybrief.model.DailyBriefItem

/**
 * One item of the landing feed (an article, a quiz, a CME activity, a video, a carousel slot…) as
 * the content feed serves it (Gson) and its callers build and read it; [type] and
 * [mobileAppCardType] name the kind of row (for example [FeedConstants.FAST_FIVE_QUESTIONS_CAROUSEL]).
 * Written from its callers: the fields they read and write, the feed's JSON names and the cached row
 * (FeedItemEntity). Open for the items of the feed that are no article (ads, third-party news, the
 * end of the feed).
 */
open class FeedDataItem(
    var contentId: String? = null,
    var contentType: String? = null,
    var type: String? = null,
    var url: String? = null,
    var title: String? = null,
    var description: String? = null,
    var publishDate: String? = null,
    var tags: String? = null,
    var abstract: String? = null,
    var freetype: String? = null,
    var articleDate: String? = null,
    var sectionStyle: String? = null,
    var titleText: String? = null,
    var dateText: String? = null,
    var topic: String? = null,
    var author: Author? = null,
    var contentTypeId: String? = null,
    var imageUrls: MutableList<String>? = null,
    var subtype: String? = null,
    var uniqueId: String? = null,
    var body: String? = null,
    var replyCount: Int? = null,
    var downvoteCount: Int? = null,
    var upvoteCount: Int? = null,
    var postId: String? = null,
    var category: String? = null,
    var latestPostDate: String? = null,
    var typeOfCredits: List<String>? = null,
    var imageUrl: String? = null,
    var cmeType: String? = null,
    var numberOfCredits: Double? = null,
    var publicationName: String? = null,
    var chiefEditor: String? = null,
    var updatedDate: String? = null,
    var headline: String? = null,
    var numberOfComments: Int? = null,
    var isSaved: Boolean? = null,
    var source: String? = null,
    var isMedlineArticle: Boolean? = null,
    var byLine: String? = null,
    var cmeCredits: ArrayList<Eligibility>? = null,
    var cmeCreditTypes: List<CmeCreditType>? = null,
    var cmeDuration: Long? = null,
    var mobileAppCardType: String? = null,
    var videoUrl: String? = null,
    var videoDuration: Int? = null,
    var index: Int? = null,
    var enabled: Boolean? = null,
    var configItems: ArrayList<FeedConfigModel>? = null,
    var categoryHighlighted: Boolean? = null,
    var customTitle: String? = null,
    var customBody: String? = null,
    var ctaLink: String? = null,
    var summary: String? = null,
    var isThirdPartyContent: Boolean? = null,
    var videoSection: String? = null,
    var videoCredits: String? = null,
    var videoDisclaimer: String? = null,
    var copyrightHolder: String? = null,
    var citation: String? = null,
    var authors: List<FeedDataAuthor>? = null,
    var isAi: Boolean? = null,
    /** The daily brief card that stands for the brief items at the top of the feed. */
    var dailyBriefItem: DailyBriefItem? = null,
    /** Where the item is shown from, for analytics ("dailyBrief"). */
    var parentViewSource: String? = null,
    /** The id the feed's list adapter gives a video item (stable ids). */
    var stableIdAdapter: Long? = null
)

/** A video of the feed: its type or card type names it. */
fun isVideoItem(item: FeedDataItem): Boolean =
    item.type.equals(FeedConstants.VIDEO_ITEM, true) || item.mobileAppCardType.equals(FeedConstants.VIDEO_ITEM, true)

/** The list adapter's stable id of [item]: a video's own, else its numeric content id; null when it has none. */
fun getContentIdLongforAdapter(item: FeedDataItem): Long? =
    item.stableIdAdapter ?: item.contentId?.toLongOrNull()
