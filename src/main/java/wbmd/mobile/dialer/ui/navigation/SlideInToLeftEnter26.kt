/*
 * Supplies an enter transition for navigation by delegating to the toolkit's slideInToLeft
 * animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * A stateless object, so this single instance can be passed wherever an enter-transition lambda is
 * expected.
 */
object SlideInToLeftEnter26 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInToLeft(p1)
}
