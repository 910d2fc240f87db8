/*
 * Holds the AI hub screen's UI snapshot as three independent sections (recent activities, latest
 * PDQs and feed cards). Each section has its own loading flag, content list and error flag, so one
 * section can load or fail while the others keep their data.
 */
package com.welrafen.conversationalaicore.aihub

data class AiHubScreenState(val recentActivities: RecentActivities,
                            val latestPDQs: LastestPDQs,
                            val feedCards: FeedCards
) {
    /**
     * apiError is nullable and starts as null in initialState, before any fetch has reported a
     * result.
     */
    data class RecentActivities(val isLoading: Boolean, val content: List<RecentThread>, val apiError: Boolean?)
    data class LastestPDQs(val isLoading: Boolean, val content: List<LatestPDQ>, val apiError: Boolean?)
    data class FeedCards(val isLoading: Boolean, val content: List<FeedCard>, val apiError: Boolean?)

    companion object {
        // A fresh empty state on every access
        val initialState
            get() = AiHubScreenState(
                recentActivities = RecentActivities(isLoading = false, content = emptyList(), apiError = null),
                latestPDQs = LastestPDQs(isLoading = false, content = emptyList(), apiError = null),
                feedCards = FeedCards(isLoading = false, content = emptyList(), apiError = null),
            )
    }
}
