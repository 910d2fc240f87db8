package wbmd.mobile.nativearticles.domain.engagement

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent

/**
 * Collects comment-related results from the fragment router.
 * Filters results and emits comment-specific events (POST only).
 */
internal suspend fun CoroutineScope.collectCommentResults(
    manager: EngagementManager,
    commentsChanged: AtomicInteger,
    forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
) {
    // Suspends until the results flow ends or this coroutine is cancelled, which the caller does
    // once the sheet closes.
    manager.router.results.collect(CommentsResultCollector(commentsChanged, forwardEvent, this))
}
