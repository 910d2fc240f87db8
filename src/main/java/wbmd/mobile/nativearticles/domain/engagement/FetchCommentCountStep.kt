package wbmd.mobile.nativearticles.domain.engagement

/** Fetches the comment count through the [EngagementManager]. */
suspend fun fetchCommentCountStep(manager: EngagementManager) {
    // Any exception from the manager call propagates to the caller unchanged.
    manager.fetchCommentCount()
}
