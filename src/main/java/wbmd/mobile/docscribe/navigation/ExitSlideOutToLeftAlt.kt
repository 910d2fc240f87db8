/*
 * Wraps the toolkit's slideOutToLeft helper as a singleton function object, matching the
 * exit-transition lambda type over NavBackStackEntry.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * [ExitTransition] that slides a screen out to the left.
 */
object ExitSlideOutToLeftAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    /**
     * Calls the same slideOutToLeft helper as ExitSlideOutToLeft, with the scope passed through.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = slideOutToLeft(scope)

}
