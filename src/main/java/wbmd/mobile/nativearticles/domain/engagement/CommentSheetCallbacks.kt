package wbmd.mobile.nativearticles.domain.engagement

import androidx.fragment.app.FragmentManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent

/**
 * The article a comments sheet is opened for, and the step that shows it.
 */
internal class CommentSheetCallbacks(
    private val articleId: String,
    private val articleUrl: String,
    private val article: Article,
) {
    /**
     * Shows the comments sheet and returns once it has closed; [newComments] counts the comments
     * posted meanwhile.
     */
    suspend fun showCommentsSheet(
        thumbnailUrl: String,
        fragmentManager: FragmentManager,
        manager: EngagementManager,
        forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
        newComments: AtomicInteger,
    ) = coroutineScope {
        displayCommentsBottomSheet(
            manager,
            articleId,
            articleUrl,
            article,
            thumbnailUrl,
            fragmentManager,
            forwardEvent,
            newComments,
        )
    }
}
