/*
 * Exposes the toolkit's slideInToRight helper as a singleton function object, usable wherever an
 * enter-transition lambda over NavBackStackEntry is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * [EnterTransition] that
 * slides the new screen in to the right.
 */
object EnterSlideInToRight : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    /**
     * Delegates straight to slideInToRight, passing the scope unchanged.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = slideInToRight(scope)
}
