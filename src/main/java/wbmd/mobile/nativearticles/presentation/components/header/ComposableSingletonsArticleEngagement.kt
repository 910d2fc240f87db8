/*
 * Renders ArticleEngagement with fixed Engagement values and a no-op comment callback in three
 * variants: ready, ready with the user's view and comment flags set, and loading. Each lambda
 * builds its own Engagement, so the variants share no state.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.compose.runtime.Composable
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.engagement.EngagementEntryState

internal val engagementDefault: @Composable () -> Unit =
    @Composable {
        // One ready state is reused for the view, comments and comment entries, so all three
        // render in the same ready state.
        val state = EngagementEntryState.Ready
        ArticleEngagement(
            engagement =
                Engagement(
                    totalViews = 1234,
                    hasViewed = false,
                    viewState = state,
                    totalComments = 42,
                    commentsState = state,
                    commentState = state,
                ),
            onCommentClick = {},
        )
    }

/**
 * Same counts as engagementDefault, but hasViewed and hasCommented are true, to show the flagged
 * look of both entries.
 */
internal val engagementWithFlags: @Composable () -> Unit =
    @Composable {
        val state = EngagementEntryState.Ready
        ArticleEngagement(
            engagement =
                Engagement(
                    totalViews = 1234,
                    hasViewed = true,
                    viewState = state,
                    totalComments = 42,
                    commentsState = state,
                    hasCommented = true,
                    commentState = state,
                ),
            onCommentClick = {},
        )
    }

/** Engagement whose entries are still loading. */
internal val engagementLoading: @Composable () -> Unit =
    @Composable {
        // Only viewState and commentsState are set to loading; counts, flags and commentState fall
        // back to the Engagement constructor defaults.
        val state = EngagementEntryState.Loading
        ArticleEngagement(
            engagement =
                Engagement(
                    viewState = state,
                    commentsState = state,
                ),
            onCommentClick = {},
        )
    }
