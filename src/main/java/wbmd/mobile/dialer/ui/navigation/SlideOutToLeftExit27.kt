/*
 * Supplies an exit transition for navigation by delegating to the toolkit's slideOutToLeft
 * animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * A stateless object, so this single instance can be passed wherever an exit-transition lambda is
 * expected.
 */
object SlideOutToLeftExit27 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutToLeft(p1)
}
