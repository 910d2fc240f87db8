package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.datasource.provider.models.FeedCardItem
import com.welrafen.conversationalaicore.datasource.provider.models.PdqLatestResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SurveyCardConfig
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/*
 * UI-facing mappers.
 *
 * Converts the data-source models ([FeedCardItem], [SurveyCardConfig], [PdqLatestResponse],
 * [ThreadsResponse]) into the flat UI models ([FeedCard], [LatestPDQ], [RecentThread]).
 */

/** Non-blank content id, else the aspen nid as text, else an empty string. */
private fun resolveId(contentId: String?, aspenNid: Int?): String =
    contentId?.ifBlank { null } ?: aspenNid?.toString().orEmpty()

/** Maps one [FeedCardItem] into a flat UI [FeedCard]. */
fun FeedCardItem.toFeedCardOrNull(): FeedCard =
    when (this) {
        is FeedCardItem.Pdq ->
            FeedCard.CuratedPdq(
                id = this.pdqId.orEmpty(),
                question = this.question.orEmpty(),
                content = this.keyPoints.orEmpty(),
            )
        is FeedCardItem.Editorial ->
            FeedCard.Editorial(
                id = resolveId(this.contentId, this.aspenNid),
                uri = this.uri.orEmpty(),
                title = this.title.orEmpty(),
                publicationName = this.publicationName.orEmpty(),
                imageUrl = this.imageUrl.orEmpty(),
                teaser = this.teaser.orEmpty(),
                contentType = this.contentType.orEmpty(),
                publicationDate = this.publicationDate.orEmpty(),
            )
        is FeedCardItem.Cme ->
            FeedCard.Cme(
                id = resolveId(this.contentId, this.aspenNid),
                uri = this.uri.orEmpty(),
                title = this.title.orEmpty(),
                imageUrl = this.imageUrl.orEmpty(),
                teaser = this.teaser.orEmpty(),
                cmeCredits = this.cmeCredits.firstOrNull()?.credits?.takeIf { it.isNotBlank() }?.let { "$it CME" }.orEmpty(),
                cmeDuration = this.cmeDuration?.toString().orEmpty(),
            )
        is FeedCardItem.TopicSynthesis ->
            FeedCard.TopicSynthesis(
                id = this.userTopicId?.toString().orEmpty(),
                title = this.title.orEmpty(),
                thumbnailUrl = this.thumbnailUrl,
                // Distinct, non-empty content source names, comma-separated.
                sources =
                    this.references
                        .mapNotNull { it.contentSource?.trim() }
                        .filter { it.isNotEmpty() }
                        .distinct()
                        .joinToString(", "),
            )
        is FeedCardItem.FastFiveQuiz ->
            FeedCard.FastFiveQuiz(
                id = resolveId(this.contentId, this.aspenNid),
                title = this.title.orEmpty(),
                teaser = this.teaser.orEmpty(),
                imageUrl = this.imageUrl.orEmpty(),
                uri = this.uri.orEmpty(),
            )
        is FeedCardItem.DeepDive ->
            FeedCard.DeepDive(
                contentId = this.contentId.orEmpty(),
                title = this.title.orEmpty(),
                teaser = this.teaser.orEmpty(),
                uri = this.uri,
                imageUrl = this.imageUrl.orEmpty(),
            )
    }

/** Maps feed items to UI [FeedCard]s. */
fun List<FeedCardItem>.toFeedsContent(): List<FeedCard> = mapNotNull { it.toFeedCardOrNull() }

/** Injects one ad between the first two feed items. */
fun List<FeedCard>.withAdsInjected(): List<FeedCard> {
    // An empty or single-card feed has no gap between two items, so no ad is added.
    if (size < 2) return this

    return buildList {
        add(this@withAdsInjected.first())
        // The ad's position matches its index in the returned list, directly after the first card.
        add(FeedCard.Ads(index = 1))
        addAll(this@withAdsInjected.drop(1))
    }
}

// region Survey

fun SurveyCardConfig.toSurveyFeedCard(): FeedCard.Survey =
    FeedCard.Survey(
        category = this.category.orEmpty(),
        title = this.title.orEmpty(),
        body = this.body.orEmpty(),
        cta = this.cta.orEmpty(),
        uri = this.uri.orEmpty(),
    )

/**
 * Injects a config-driven survey card into the feed at the configured position.
 * A null or disabled config, or one with a blank uri, leaves the feed unchanged. A negative
 * position counts as 0, and a position past the end of the feed appends the card.
 */
fun List<FeedCard>.withSurveyCardInjected(survey: SurveyCardConfig?): List<FeedCard> {
    // A disabled config, or one with a missing or blank uri, returns the feed as it was.
    if (survey == null || !survey.enabled || survey.uri.isNullOrBlank()) return this

    // A missing position puts the survey first.
    val topSlot = (survey.position ?: 0).coerceAtLeast(0)
    val surveyCard = survey.toSurveyFeedCard()

    return buildList {
        for ((index, card) in this@withSurveyCardInjected.withIndex()) {
            // The survey goes before the card currently at topSlot, so it lands at exactly that
            // index. With 5 cards and position 2 it becomes the third card. It is added at most
            // once, because only one index can match.
            if (index == topSlot) add(surveyCard)
            add(card)
        }
        // Position didn't land inside the loop (off the end): append.
        if (topSlot >= this@withSurveyCardInjected.size) add(surveyCard)
    }
}

// endregion

// region PDQ / Threads

/** Merges the categorized latest-PDQ lists (peer-driven, curated, event-driven) into the flat UI list. */
fun PdqLatestResponse.toLatestPDQs(): List<LatestPDQ> =
    (peerDriven.orEmpty() + curated.orEmpty() + eventDriven.orEmpty())
        .filterNotNull()
        .map { LatestPDQ(id = it.pdqId.orEmpty(), question = it.question.orEmpty()) }

/** Maps one [ThreadsResponse.ThreadItem] to a UI [RecentThread]. */
fun ThreadsResponse.ThreadItem.toRecentThread(): RecentThread =
    RecentThread(
        threadId = this.threadId.orEmpty(),
        name = this.name.orEmpty(),
        elapsedTime = formatElapsedTime(this.updatedAt),
    )

/** Maps the thread list to UI [RecentThread]s. */
fun List<ThreadsResponse.ThreadItem>.toRecentThreads(): List<RecentThread> = map { it.toRecentThread() }

private fun formatElapsedTime(updatedAtSeconds: Int?): String {
    // A missing, zero or negative timestamp yields an empty label rather than a relative time.
    if (updatedAtSeconds == null || updatedAtSeconds <= 0) return ""

    val tz = TimeZone.currentSystemDefault()
    val updated = Instant.fromEpochSeconds(updatedAtSeconds.toLong())
    // A timestamp in the future gives a negative value, which falls into the "Just now" branch.
    val elapsedSeconds = (Clock.System.now() - updated).inWholeSeconds
    val minutes = elapsedSeconds / 60
    val hours = elapsedSeconds / 3600
    val days = elapsedSeconds / 86400

    return when {
        elapsedSeconds < 60 -> "Just now"
        // Units are truncated, not rounded. 119 seconds shows "1 minute ago" and 3599 seconds
        // shows "59 minutes ago".
        minutes < 60 -> "$minutes minute${if (minutes == 1L) "" else "s"} ago"
        hours < 24 -> "$hours hour${if (hours == 1L) "" else "s"} ago"
        // Elapsed days are truncated whole 24-hour periods, not calendar days. So 30 hours ago
        // shows "Yesterday" and 50 hours ago shows "2 days ago", whatever the wall-clock date.
        days == 1L -> "Yesterday"
        days < 30 -> "$days days ago"
        else -> {
            // Past 30 days the text switches to a capitalized month name plus year, read in the
            // device's current time zone.
            val local = updated.toLocalDateTime(tz)
            "${local.month.name.lowercase().replaceFirstChar { it.uppercase() }} ${local.year}"
        }
    }
}

// endregion
