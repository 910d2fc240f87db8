/*
 * Provides a navigation exit transition that forwards its transition scope unchanged to the
 * toolkit's slideOutToLeft.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * A singleton with no state, usable directly as an exit-transition lambda in a navigation graph.
 */
object SlideOutToLeftExit32 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = slideOutToLeft(p1)
}
