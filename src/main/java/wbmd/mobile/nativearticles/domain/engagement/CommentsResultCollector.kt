/*
 * Turns fragment router results into comment engagement events. Only results keyed
 * "viafoura_action" whose action type parses to replyPosted or commentPosted count. Each one
 * raises the shared commentsChanged counter and forwards PostComment. Every other key or action
 * type is dropped.
 */
package wbmd.mobile.nativearticles.domain.engagement

import com.dorvolia.src.model.local.VFActionType
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.presentation.navigation.FragmentResultRouter

/**
 * Collects results from the fragment router and forwards comment-related events.
 * Handles only POST operations (update comment count).
 */
internal class CommentsResultCollector(
    private val commentsChanged: AtomicInteger,
    private val forwardEvent: (ArticleScreenEvent.EngagementEvent.Success) -> Unit,
    private val scope: CoroutineScope,
) : FlowCollector<FragmentResultRouter.Result> {

    override suspend fun emit(result: FragmentResultRouter.Result) {
        when (result.key) {
            "viafoura_action" -> {
                val actionName = result.data["viafoura_action_type"] as String?
                // Unknown action names are ignored
                val actionType = if (actionName != null) {
                    try {
                        // valueOf throws when the name matches no constant, and the catch turns
                        // that into null so the when below falls to else.
                        VFActionType.valueOf(actionName)
                    } catch (_: Throwable) {
                        null
                    }
                } else {
                    null
                }

                when (actionType) {
                    VFActionType.replyPosted, VFActionType.commentPosted -> {
                        // Replies and top-level comments both raise the count by one, for example
                        // from 2 to 3.
                        commentsChanged.incrementAndGet()
                        forwardEvent(ArticleScreenEvent.EngagementEvent.Success.PostComment)
                    }

                    else -> Unit
                }
            }
        }
    }
}
