package com.welrafen.conversationalaicore.aihub

/**
 * A latest PDQ as shown in the UI. Built by [toLatestPDQs].
 */
data class LatestPDQ(
    val id: String,
    val question: String,
)
