/*
 * Exposes the toolkit's slideOutToLeft helper as a singleton function object, so it can be passed
 * wherever an exit-transition lambda over NavBackStackEntry is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * [ExitTransition] that
 * slides a screen out to the left.
 */
object ExitSlideOutToLeft : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    /**
     * Delegates straight to slideOutToLeft, passing the scope unchanged.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = slideOutToLeft(scope)
}
