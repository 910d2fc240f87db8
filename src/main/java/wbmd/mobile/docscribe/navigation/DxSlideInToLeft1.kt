/*
 * A stateless singleton that can serve as an enter-transition lambda over back-stack entries in a
 * navigation graph. It passes the scope straight to the toolkit's slideInToLeft.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

object DxSlideInToLeft1 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInToLeft(p1)
}
