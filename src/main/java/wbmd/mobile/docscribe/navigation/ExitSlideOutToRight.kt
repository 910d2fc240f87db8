/*
 * Exposes the toolkit's slideOutToRight helper as a singleton function object, usable wherever an
 * exit-transition lambda over NavBackStackEntry is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * [ExitTransition] that slides a screen out to the right.
 */
object ExitSlideOutToRight : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    /**
     * Delegates straight to slideOutToRight, passing the scope unchanged.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = slideOutToRight(scope)
}
