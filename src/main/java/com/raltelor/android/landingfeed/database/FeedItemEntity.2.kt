package com.raltelor.android.landingfeed.database

import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigModel
import com.raltelor.android.landingfeed.model.Author
import com.raltelor.android.landingfeed.model.CmeCreditType
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataAuthor

/**
 * Every field takes part in the generated equals and hashCode, including id and cachedTimestamp.
 * Two entities with identical content built at different milliseconds are therefore unequal unless
 * cachedTimestamp is passed explicitly. id defaults to 1 and is the only var, so it can be
 * reassigned after construction. videoDisclaimer is the only non-null field without a default, so
 * every caller must supply it.
 */
data class FeedItemEntity(
    var id: Int = 1,
    val contentId: String?,
    val contentTypeId: String?,
    val contentType: String?,
    val imageUrls: List<String>?,
    val type: String?,
    val subtype: String?,
    val url: String?,
    val uniqueId: String?,
    val title: String?,
    val body: String?,
    val replyCount: Int?,
    val downvoteCount: Int?,
    val tags: String?,
    val upvoteCount: Int?,
    val postId: String?,
    val category: String?,
    val latestPostDate: String?,
    val publishDate: String?,
    val typeOfCredits: List<String>?,
    val imageUrl: String?,
    val cmeType: String?,
    val numberOfCredits: Double?,
    val publicationName: String?,
    val chiefEditor: String?,
    val updatedDate: String?,
    val headline: String?,
    val numberOfComments: Int?,
    val isSaved: Boolean?,
    val source: String?,
    val isMedlineArticle: Boolean?,
    val description: String?,
    val byLine: String?,
    val cmeCredits: List<Eligibility>?,
    val cmeCreditTypes: List<CmeCreditType>?,
    val cmeDuration: Long?,
    val mobileAppCardType: String?,
    val videoUrl: String?,
    val duration: Int?,
    val index: Int?,
    val enabled: Boolean?,
    val configItems: List<FeedConfigModel>?,
    val categoryHighlighted: Boolean?,
    val customTitle: String?,
    val customBody: String?,
    val ctaLink: String?,
    val summary: String?,
    val author: Author?,
    val isThirdPartyContent: Boolean?,
    val cachedTimestamp: Long = System.currentTimeMillis(),
    val videoSection: String?,
    val videoCredits: String?,
    val videoDisclaimer: String,
    val copyrightHolder: String?,
    val citation: String?,
    val authors: List<FeedDataAuthor>?,
    val isAi: Boolean?
)
