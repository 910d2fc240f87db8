/*
 * Provides a navigation enter transition that simply forwards its transition scope to the
 * toolkit's slideInToLeft.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * A singleton with no state, usable directly as an enter-transition lambda in a navigation graph.
 */
object SlideInToLeftEnter31 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = slideInToLeft(p1)
}
