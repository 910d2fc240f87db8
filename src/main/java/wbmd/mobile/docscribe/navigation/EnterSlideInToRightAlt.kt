/*
 * Wraps the toolkit's slideInToRight helper as a singleton function object, matching the
 * enter-transition lambda type over NavBackStackEntry.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * [EnterTransition] that slides the new screen in to the
 * right.
 */
object EnterSlideInToRightAlt : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    /**
     * Calls the same slideInToRight helper as EnterSlideInToRight, with the scope passed through.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = slideInToRight(scope)
}
