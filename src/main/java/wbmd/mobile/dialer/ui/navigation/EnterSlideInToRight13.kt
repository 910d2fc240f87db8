/*
 * Provides an enter transition for navigation destinations that uses the toolkit's
 * slide-in-to-right animation unchanged.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * An object, so all callers share one function instance.
 */
internal object EnterSlideInToRight13 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideInToRight()
}
