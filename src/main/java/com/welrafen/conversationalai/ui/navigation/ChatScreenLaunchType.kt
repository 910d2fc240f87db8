package com.welrafen.conversationalai.ui.navigation

import com.welrafen.conversationalai.data.QuerySource

/**
 * Exactly one launch mode applies; being sealed, a when over it covers all three cases without an
 * else branch.
 */
sealed class ChatScreenLaunchType {
    /**
     * The chat screen should launch with a fresh empty history for a new [QuerySource]
     */
    data class NewChatSession(val querySource: QuerySource) : ChatScreenLaunchType()

    /**
     * The chat screen should launch referencing a specific chat thread
     */
    data class ThreadSession(val conversationId : String) : ChatScreenLaunchType()

    /**
     * The chat screen will show the most recent chat session used; and a new (empty) chat session
     * is not allocated
     */
    data object ExistingChatSession : ChatScreenLaunchType()
}
