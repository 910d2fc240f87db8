package com.raltelor.android.landingfeed.database

import androidx.room.Entity
import androidx.room.TypeConverters
import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigModel
import com.raltelor.android.landingfeed.model.Author
import com.raltelor.android.landingfeed.model.CmeCreditType
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataAuthor
import com.raltelor.android.landingfeed.model.FeedDataItem

/**
 * Room Entity for caching Feed items in database
 * Using JSON converters for complex nested types
 */
@Entity(
    tableName = "cached_feed_items",
    primaryKeys = ["id", "contentId", "uniqueId", "title"]
)
/**
 * A row is identified by id, contentId, uniqueId and title together. id defaults to 1 for every
 * item, so rows are told apart by the other three. A REPLACE insert overwrites only a row that
 * matches all four. cachedTimestamp is taken when the entity is built unless a value is passed.
 * videoDisclaimer cannot be null and defaults to an empty string.
 */
@TypeConverters(Converters::class)
data class FeedItemEntity(
    /**
     * Composite keys
     */
    val id: Int = 1, // Default ID for cache
    var contentId: String?,
    var contentTypeId: String? = null,
    var contentType: String? = null,
    var imageUrls: List<String>? = null,
    var type: String? = null,
    var subtype: String? = null,
    var url: String? = null,
    var uniqueId: String? = null,
    var title: String?,
    var body: String? = null,
    var replyCount: Int? = null,
    var downvoteCount: Int? = null,
    var tags: String? = null,
    var upvoteCount: Int? = null,
    var postId: String? = null,
    var category: String? = null,
    var latestPostDate: String? = null,
    var publishDate: String? = null,
    var typeOfCredits: List<String>? = null,
    var imageUrl: String? = null,
    var cmeType: String? = null,
    var numberOfCredits: Double? = null,
    var publicationName: String? = null,
    var chiefEditor: String? = null,
    var updatedDate: String? = null,
    var headline: String? = null,
    var numberOfComments: Int? = null,
    var isSaved: Boolean? = false,
    var source: String? = null,
    var isMedlineArticle: Boolean? = false,
    var description: String? = null,
    var byLine: String? = null,
    var cmeCredits: List<Eligibility>? = null,
    var cmeCreditTypes: List<CmeCreditType>?,
    var cmeDuration: Long? = null,
    var mobileAppCardType: String? = null,
    var videoUrl: String? = null,
    var duration: Int? = null,
    var index: Int? = null,
    var enabled: Boolean? = null,
    var configItems: List<FeedConfigModel>? = null,
    var categoryHighlighted: Boolean? = null,
    var customTitle: String? = null,
    var customBody: String? = null,
    var ctaLink: String? = null,
    var summary: String? = null,
    var author: Author? = null,
    var isThirdPartyContent: Boolean? = false,

    // Cache metadata
    var cachedTimestamp: Long = System.currentTimeMillis(),
    var videoSection: String? = null,
    var videoCredits: String? = null,
    var videoDisclaimer: String = "",
    var copyrightHolder: String? = null,
    var citation: String? = null,
    var authors: List<FeedDataAuthor>? = null,
    var isAi: Boolean? = false
)

/**
 * Extension function to convert FeedDataItem to FeedItemEntity for caching
 */
fun FeedDataItem.toEntity(cachedTimestamp: Long = System.currentTimeMillis(), id: Int = 1): FeedItemEntity {
    // Maps an API item to a row. videoDuration is stored in the duration column. A null
    // videoDisclaimer becomes an empty string because the column is non-null. Passing one
    // cachedTimestamp for a whole batch gives every row the same cachedTimestamp; if it is left out, each
    // call reads the clock separately. The id argument defaults to 1, the same value as the
    // entity's own default.
    return FeedItemEntity(
        id = id,
        contentId = this.contentId,
        contentTypeId = this.contentTypeId,
        contentType = this.contentType,
        imageUrls = this.imageUrls,
        type = this.type,
        subtype = this.subtype,
        url = this.url,
        uniqueId = this.uniqueId,
        title = this.title,
        body = this.body,
        replyCount = this.replyCount,
        downvoteCount = this.downvoteCount,
        tags = this.tags,
        upvoteCount = this.upvoteCount,
        postId = this.postId,
        category = this.category,
        latestPostDate = this.latestPostDate,
        publishDate = this.publishDate,
        typeOfCredits = this.typeOfCredits,
        imageUrl = this.imageUrl,
        cmeType = this.cmeType,
        numberOfCredits = this.numberOfCredits,
        publicationName = this.publicationName,
        chiefEditor = this.chiefEditor,
        updatedDate = this.updatedDate,
        headline = this.headline,
        numberOfComments = this.numberOfComments,
        isSaved = this.isSaved,
        source = this.source,
        isMedlineArticle = this.isMedlineArticle,
        description = this.description,
        byLine = this.byLine,
        cmeCredits = this.cmeCredits,
        cmeCreditTypes = this.cmeCreditTypes,
        cmeDuration = this.cmeDuration,
        mobileAppCardType = this.mobileAppCardType,
        videoUrl = this.videoUrl,
        duration = this.videoDuration,
        index = this.index,
        enabled = this.enabled,
        configItems = this.configItems,
        categoryHighlighted = this.categoryHighlighted,
        customTitle = this.customTitle,
        customBody = this.customBody,
        ctaLink = this.ctaLink,
        summary = this.summary,
        author = this.author, // Cache the single author object
        isThirdPartyContent = this.isThirdPartyContent,
        cachedTimestamp = cachedTimestamp,
        videoSection = this.videoSection,
        videoCredits = this.videoCredits,
        videoDisclaimer = this.videoDisclaimer ?: "",
        copyrightHolder = this.copyrightHolder,
        citation = this.citation,
        authors = this.authors,
        isAi = this.isAi
    )
}

/**
 * Extension function to convert FeedItemEntity back to FeedDataItem
 */
fun FeedItemEntity.toFeedDataItem(): FeedDataItem {
    // Maps a row back to an API item. id and cachedTimestamp are not carried over. duration goes back to
    // videoDuration, and a disclaimer that was null before caching returns as an empty string.
    // imageUrls, cmeCredits and configItems are copied into new lists, so changing them on the
    // result leaves the entity's lists untouched.
    return FeedDataItem(
        contentId = this.contentId,
        author = this.author,
        contentTypeId = this.contentTypeId,
        contentType = this.contentType,
        imageUrls = this.imageUrls?.toMutableList(),
        type = this.type,
        subtype = this.subtype,
        url = this.url,
        uniqueId = this.uniqueId,
        title = this.title,
        body = this.body,
        replyCount = this.replyCount,
        downvoteCount = this.downvoteCount,
        tags = this.tags,
        upvoteCount = this.upvoteCount,
        postId = this.postId,
        category = this.category,
        latestPostDate = this.latestPostDate,
        publishDate = this.publishDate,
        typeOfCredits = this.typeOfCredits,
        imageUrl = this.imageUrl,
        cmeType = this.cmeType,
        numberOfCredits = this.numberOfCredits,
        publicationName = this.publicationName,
        chiefEditor = this.chiefEditor,
        updatedDate = this.updatedDate,
        headline = this.headline,
        numberOfComments = this.numberOfComments,
        isSaved = this.isSaved,
        source = this.source,
        isMedlineArticle = this.isMedlineArticle,
        description = this.description,
        byLine = this.byLine,
        cmeCredits = this.cmeCredits?.let { ArrayList(it) },
        cmeCreditTypes = this.cmeCreditTypes,
        cmeDuration = this.cmeDuration,
        mobileAppCardType = this.mobileAppCardType,
        videoUrl = this.videoUrl,
        videoDuration = this.duration,
        index = this.index,
        enabled = this.enabled,
        configItems = this.configItems?.let { ArrayList(it) },
        categoryHighlighted = this.categoryHighlighted,
        customTitle = this.customTitle,
        customBody = this.customBody,
        ctaLink = this.ctaLink,
        summary = this.summary,
        isThirdPartyContent = this.isThirdPartyContent,
        videoSection = this.videoSection,
        videoCredits = this.videoCredits,
        videoDisclaimer = this.videoDisclaimer,
        copyrightHolder = this.copyrightHolder,
        citation = this.citation,
        authors = this.authors,
        isAi = this.isAi
    )
}
