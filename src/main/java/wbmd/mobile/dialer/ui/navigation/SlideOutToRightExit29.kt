/*
 * Supplies an exit transition for navigation by delegating to the toolkit's slideOutToRight
 * animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * A stateless object, so this one instance can be handed to any builder expecting an
 * exit-transition function.
 */
object SlideOutToRightExit29 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutToRight(p1)
}
