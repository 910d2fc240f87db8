/*
 * Wraps the toolkit's slideOutToRight helper as a singleton function object, matching the
 * exit-transition lambda type over NavBackStackEntry.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * [ExitTransition] that
 * slides a screen out to the right.
 */
object ExitSlideOutToRightAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    /**
     * Calls the same slideOutToRight helper as ExitSlideOutToRight, with the scope passed through.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = slideOutToRight(scope)
}
