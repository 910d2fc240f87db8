/*
 * Adds hub fetch operations to StateManager's screen state. One call loads all three sections
 * together, and each single-section call reloads only its part, sized by the requested item
 * counts.
 */
package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.datasource.StateManager

internal interface AiHubScreenStateManager: StateManager<AiHubScreenState>{
    fun fetchHubContent(
        homePageId: Int?,
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int,
        numFeedCards: Int,
        numRecentActivities: Int
    )
    fun fetchRecentActivities(numRecents: Int)
    fun fetchLatestPdqs(numPeerDriven: Int, numCurated: Int, numEventDriven: Int)
    fun fetchFeedCards(homePageId: Int?, numFeedCards: Int)
}
