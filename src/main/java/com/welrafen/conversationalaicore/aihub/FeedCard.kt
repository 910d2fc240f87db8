/*
 * Models the closed set of card kinds a feed can hold. Each kind is a data class with its own
 * fields plus a uuid that the base class also exposes. Because the hierarchy is sealed, a when
 * over a FeedCard can cover every kind without an else branch.
 */
package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.generateUniqueId

/**
 * Each subclass overrides uuid in its primary constructor and passes it up, so data-class equality
 * and copy() include it: cards with identical content but different uuids compare unequal, while
 * copy() keeps the uuid.
 */
sealed class FeedCard(
    open val uuid: String
) {
    /**
     * Carries no content beyond its uuid.
     */
    data class Unsupported(
        override val uuid: String = generateUniqueId()
    ) : FeedCard(uuid)

    data class CuratedPdq(
        override val uuid: String = generateUniqueId(),
        val id: String,
        val question: String,
        val content: String
    ) : FeedCard(uuid)

    data class DeepDive(
        override val uuid: String = generateUniqueId(),
        val contentId: String,
        val title: String,
        val teaser: String,
        val uri: String,
        val imageUrl: String
    ) : FeedCard(uuid)

    data class Editorial(
        override val uuid: String = generateUniqueId(),
        val id: String,
        val uri: String,
        val title: String,
        val publicationName: String,
        val imageUrl: String,
        val teaser: String,
        val contentType: String,
        val publicationDate: String
    ) : FeedCard(uuid)

    data class FastFiveQuiz(
        override val uuid: String = generateUniqueId(),
        val id: String,
        val title: String,
        val teaser: String,
        val imageUrl: String,
        val uri: String
    ) : FeedCard(uuid)

    data class Cme(
        override val uuid: String = generateUniqueId(),
        val id: String,
        val uri: String,
        val title: String,
        val imageUrl: String,
        val teaser: String,
        val cmeCredits: String,
        val cmeDuration: String
    ) : FeedCard(uuid)

    /**
     * Holds only a position index and no ad content.
     */
    data class Ads(
        override val uuid: String = generateUniqueId(),
        val index: Int
    ) : FeedCard(uuid)

    data class Survey(
        override val uuid: String = generateUniqueId(),
        val category: String,
        val title: String,
        val body: String,
        val cta: String,
        val uri: String
    ) : FeedCard(uuid)

    /**
     * thumbnailUrl is the only nullable field among these cards, so callers must handle a missing
     * thumbnail.
     */
    data class TopicSynthesis(
        override val uuid: String = generateUniqueId(),
        val id: String,
        val title: String,
        val thumbnailUrl: String?,
        val sources: String
    ) : FeedCard(uuid)
}
