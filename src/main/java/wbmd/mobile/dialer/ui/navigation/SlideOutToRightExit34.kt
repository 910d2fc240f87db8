/*
 * Provides a navigation exit transition whose whole behavior comes from the toolkit's
 * slideOutToRight animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * A singleton holding no state, passable directly as an exit-transition lambda in a navigation
 * graph.
 */
object SlideOutToRightExit34 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutToRight(p1)
}
