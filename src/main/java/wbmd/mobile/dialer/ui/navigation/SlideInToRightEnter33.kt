/*
 * Supplies an enter transition for navigation whose whole behavior comes from the toolkit's
 * slideInToRight animation.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * A stateless object, so this instance works as an enter-transition lambda anywhere one is
 * accepted.
 */
object SlideInToRightEnter33 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInToRight(p1)
}
