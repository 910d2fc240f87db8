/*
 * Shows the comments bottom sheet and suspends until the router reports it closed. While the sheet
 * is open, a child coroutine collects comment results. After close, CloseComments is forwarded and
 * that collector is cancelled.
 */
package wbmd.mobile.nativearticles.domain.engagement

import androidx.fragment.app.FragmentManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.presentation.components.sheet.viafoura.BaseViafouraBottomSheet
import wbmd.mobile.nativearticles.presentation.components.sheet.viafoura.CommentsBottomSheet

internal suspend fun CoroutineScope.displayCommentsBottomSheet(
    manager: EngagementManager,
    guid: String,
    url: String,
    article: Article,
    thumbnailUrl: String,
    fragmentManager: FragmentManager,
    forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    commentsChanged: AtomicInteger,
) {
    // Collect comment results while sheet is open
    val collectJob = launch {
        // This collector is launched before the sheet is shown, so collection is set up for the
        // sheet's lifetime.
        collectCommentResults(manager, commentsChanged, forwardEvent)
    }

    BaseViafouraBottomSheet.newInstance(
        ::CommentsBottomSheet,
        BaseViafouraBottomSheet.buildArgs(
            guid,
            url,
            article.title.orEmpty(),
            article.context.teaser.orEmpty(),
            thumbnailUrl
        )
    ).show(fragmentManager, "CommentsBottomSheet")

    // Suspends here until the sheet closes, while the launched collector keeps running.
    manager.router.awaitClose()
    forwardEvent(ArticleScreenEvent.EngagementEvent.Success.CloseComments)
    // The cancel comes after CloseComments is forwarded. Without it, the collector could keep
    // running in the caller's scope after the sheet is gone.
    collectJob.cancel()
}
