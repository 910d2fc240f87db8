package com.welrafen.conversationalaicore.aihub

/**
 * A previously-started thread shown in the UI. Built by [toRecentThreads].
 */
data class RecentThread(
    val threadId: String,
    val name: String,
    val elapsedTime: String,
)
