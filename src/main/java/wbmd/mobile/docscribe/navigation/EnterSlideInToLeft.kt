/*
 * Exposes the toolkit's slideInToLeft helper as a singleton function object, so it can be passed
 * anywhere an enter-transition lambda over NavBackStackEntry is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * [EnterTransition] that slides the new screen
 * in to the left.
 */
object EnterSlideInToLeft : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    /**
     * Delegates straight to slideInToLeft, passing the scope unchanged.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = slideInToLeft(scope)
}
