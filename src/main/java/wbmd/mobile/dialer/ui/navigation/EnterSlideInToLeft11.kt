/*
 * Provides an enter transition for navigation destinations, built by the toolkit's
 * slide-in-to-left helper.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * A singleton, so every caller passes the same function object.
 */
internal object EnterSlideInToLeft11 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideInToLeft()
}
