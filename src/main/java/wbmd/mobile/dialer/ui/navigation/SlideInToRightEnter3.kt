/*
 * Provides a navigation enter transition that forwards the transition scope unchanged to the
 * toolkit's slideInToRight.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * A singleton holding no state, passable directly as an enter-transition lambda in a navigation
 * graph.
 */
object SlideInToRightEnter3 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInToRight(p1)
}
