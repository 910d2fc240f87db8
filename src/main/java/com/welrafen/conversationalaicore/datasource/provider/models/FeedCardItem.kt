package com.welrafen.conversationalaicore.datasource.provider.models

/**
 * A single item in the conversation feed. Each implementation is one card type.
 */
sealed interface FeedCardItem {
    /** The card type discriminator (e.g. "cme", "ffq", "editorial", "deepdive", "pdq", "topic_synthesis"). */
    val cardType: String

    /** Identifier used for caching. */
    val cacheId: String?

    /**
     * A CME card, cached by its content id.
     */
    data class Cme(
        override val cardType: String = "cme",
        val contentId: String? = null,
        val aspenNid: Int? = null,
        val uri: String? = null,
        val title: String? = null,
        val publicationName: String? = null,
        val publicationDate: String? = null,
        val imageUrl: String? = null,
        val teaser: String? = null,
        val category: String? = null,
        val summary: String? = null,
        val cmeCredits: List<CmeCredit> = emptyList(),
        val cmeDuration: Int? = null,
    ) : FeedCardItem {
        // This getter is computed from contentId on each read and is not a constructor property.
        // It never drifts from contentId, and it is null whenever contentId is null.
        override val cacheId: String? get() = contentId

        // Credit amounts are kept as text, so callers must parse them before doing arithmetic.
        data class CmeCredit(
            val creditTypeId: Int? = null,
            val creditTypeName: String? = null,
            val credits: String? = null,
        )
    }

    /**
     * A Fast Five Quiz card, cached by its content id.
     */
    data class FastFiveQuiz(
        override val cardType: String = "ffq",
        val contentId: String? = null,
        val aspenNid: Int? = null,
        val uri: String? = null,
        val title: String? = null,
        val publicationName: String? = null,
        val publicationDate: String? = null,
        val imageUrl: String? = null,
        val teaser: String? = null,
        val category: String? = null,
        val summary: String? = null,
        val contentType: String? = null,
    ) : FeedCardItem {
        /**
         * Keyed the same way as Cme, so a null contentId leaves the card without a cacheId.
         */
        override val cacheId: String? get() = contentId
    }

    /**
     * An editorial card, cached by its content id.
     */
    data class Editorial(
        override val cardType: String = "editorial",
        val contentId: String? = null,
        val aspenNid: Int? = null,
        val uri: String? = null,
        val title: String? = null,
        val publicationName: String? = null,
        val publicationDate: String? = null,
        val imageUrl: String? = null,
        val teaser: String? = null,
        val category: String? = null,
        val summary: String? = null,
        val contentType: String? = null,
    ) : FeedCardItem {
        /**
         * Same contentId-based key as Cme and FastFiveQuiz.
         */
        override val cacheId: String? get() = contentId
    }

    /**
     * A deep dive card, cached by its content id. The uri is required.
     */
    data class DeepDive(
        override val cardType: String = "deepdive",
        val contentId: String? = null,
        val uri: String,
        val title: String? = null,
        val teaser: String? = null,
        val imageUrl: String? = null,
    ) : FeedCardItem {
        /**
         * The uri is required, but the cache key still comes from the nullable contentId. A deep
         * dive with a uri can therefore have no cacheId.
         */
        override val cacheId: String? get() = contentId
    }

    /**
     * A PDQ card, cached by its PDQ id.
     */
    data class Pdq(
        override val cardType: String = "pdq",
        val pdqId: String? = null,
        val question: String? = null,
        val threadId: String? = null,
        val keyPoints: String? = null,
        val thumbnailUrl: String? = null,
    ) : FeedCardItem {
        /**
         * The key is pdqId, not threadId, so cards that share a thread keep separate cache
         * entries.
         */
        override val cacheId: String? get() = pdqId
    }

    /**
     * A topic synthesis card with summary, key takeaways and references, cached by its user topic id.
     */
    data class TopicSynthesis(
        override val cardType: String = "topic_synthesis",
        val userTopicId: Int? = null,
        val title: String? = null,
        val createdDate: String? = null,
        val cta: String? = null,
        val thumbnailUrl: String? = null,
        val topicSummary: List<String> = emptyList(),
        val keyTakeaways: List<String> = emptyList(),
        val references: List<TopicSynthesisReference> = emptyList(),
    ) : FeedCardItem {
        /**
         * The Int id is turned into a String to fit the shared cacheId type, so 42 becomes "42". A
         * null userTopicId gives a null cacheId.
         */
        override val cacheId: String? get() = userTopicId?.toString()

        /**
         * A reference is nested data only. It is not a FeedCardItem and has no cacheId.
         */
        data class TopicSynthesisReference(
            val url: String? = null,
            val articleId: String? = null,
            val postingDate: String? = null,
            val referenceNum: Int? = null,
            val title: String? = null,
            val sourceSummary: String? = null,
            val publicationName: String? = null,
            val doi: String? = null,
            val contentSource: String? = null,
        )
    }
}
