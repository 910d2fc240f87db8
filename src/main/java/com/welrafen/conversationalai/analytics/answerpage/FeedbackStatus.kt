package com.welrafen.conversationalai.analytics.answerpage

/**
 * String constants for a user's thumbs-up/down feedback outcome.
 */
object FeedbackStatus {
    /**
     * Matched by exact string; on first feedback any value but LIKE reports a dislike.
     */
    const val LIKE = "like"
    const val DISLIKE = "dislike"
}
