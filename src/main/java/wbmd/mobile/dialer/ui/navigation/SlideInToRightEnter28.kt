/*
 * Supplies an enter transition for navigation by delegating to the toolkit's slideInToRight
 * animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * A stateless object, so this one instance can be handed to any builder expecting an
 * enter-transition function.
 */
object SlideInToRightEnter28 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInToRight(p1)
}
