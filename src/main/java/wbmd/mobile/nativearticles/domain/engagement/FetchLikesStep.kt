package wbmd.mobile.nativearticles.domain.engagement

/** Fetches the like state through the [EngagementManager]. */
suspend fun fetchLikesStep(manager: EngagementManager) {
    // Exceptions from fetchLikes are not caught here and reach the caller.
    manager.fetchLikes()
}
