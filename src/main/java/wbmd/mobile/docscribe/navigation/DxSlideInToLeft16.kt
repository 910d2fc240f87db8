/*
 * This singleton fits wherever a navigation enter-transition function is expected. It holds
 * nothing of its own and returns whatever slideInToLeft builds from the scope.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

object DxSlideInToLeft16 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInToLeft(p1)
}
