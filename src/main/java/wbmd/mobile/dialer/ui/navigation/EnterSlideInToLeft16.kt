/*
 * Gives navigation destinations an enter transition, taking the toolkit's left slide-in animation
 * as is.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * Declared as an object, so one instance is shared by every caller.
 */
internal object EnterSlideInToLeft16 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideInToLeft()
}
