/*
 * Events the AI hub screen sends to request data, each carrying how many items to fetch per
 * section. FetchHubContent's secondary constructor and FetchFeedCards' default argument take their
 * counts from the companion defaults, so a caller can pass only a home page id.
 */
package com.welrafen.conversationalaicore.aihub

sealed class AiHubScreenEvent {
    data class FetchRecentActivities(val numRecents: Int) : AiHubScreenEvent()
    data class FetchLatestPDQs(val numPeerDriven: Int, val numCurated: Int, val numEventDriven: Int) : AiHubScreenEvent()

    /** Default number of items to fetch per category. */
    companion object {
        const val DEFAULT_PDQ_COUNT = 3
        const val DEFAULT_FEED_CARDS_COUNT = 100
        const val DEFAULT_RECENT_ACTIVITIES_COUNT = 3
    }
    data class FetchHubContent(
        val homePageId: Int?,
        val numPeerDriven: Int,
        val numCurated: Int,
        val numEventDriven: Int,
        val numFeedCards: Int,
        val numRecentActivities: Int
    ) : AiHubScreenEvent() {
        /**
         * Uses the same PDQ default for all three PDQ categories.
         */
        constructor(homePageId: Int?) : this(
            homePageId,
            DEFAULT_PDQ_COUNT,
            DEFAULT_PDQ_COUNT,
            DEFAULT_PDQ_COUNT,
            DEFAULT_FEED_CARDS_COUNT,
            DEFAULT_RECENT_ACTIVITIES_COUNT
        )
    }
    data class FetchFeedCards(
        val homePageId: Int?,
        val numFeedCards: Int = DEFAULT_FEED_CARDS_COUNT
    ) : AiHubScreenEvent()
}
