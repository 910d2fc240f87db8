/*
 * Holds the counts and per-entry render states for the like, comment and email-alert affordances,
 * and article context can force like and comment to hidden.
 */
package wbmd.mobile.nativearticles.domain.engagement

import wbmd.mobile.nativearticles.data.model.ArticleContext

data class Engagement(
    val likeCount: Int = 0,
    val isLiked: Boolean = false,
    val likeState: EngagementEntryState = EngagementEntryState.Ready,
    val commentCount: Int = 0,
    val commentState: EngagementEntryState = EngagementEntryState.Ready,
    val isEmailAlertActive: Boolean = false,
    val emailAlertState: EngagementEntryState = EngagementEntryState.Hidden
) {
    /**
     * True by default, because like and comment start Ready; false only when all three states are
     * Hidden.
     */
    val hasVisibleEntries: Boolean get() = listOf(
        likeState, commentState, emailAlertState
    ).any { it != EngagementEntryState.Hidden }

    /**
     * Only ever hides entries. A null context or false flags keep the current states, and the
     * email-alert state is never touched.
     */
    fun withSuppressed(context: ArticleContext?): Engagement =
        copy(
            likeState = if (context?.suppressLike == true)
                EngagementEntryState.Hidden else likeState,
            commentState = if (context?.suppressComment == true)
                EngagementEntryState.Hidden else commentState
        )
}
