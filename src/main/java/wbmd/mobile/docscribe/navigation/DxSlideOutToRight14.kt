/*
 * A singleton exit transition for navigation destinations that keeps no state. It passes the
 * back-stack transition scope directly to the toolkit's slideOutToRight and returns the result.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

object DxSlideOutToRight14 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutToRight(p1)
}
