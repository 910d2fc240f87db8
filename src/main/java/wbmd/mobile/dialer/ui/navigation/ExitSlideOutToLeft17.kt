/*
 * Gives navigation destinations an exit transition, using the toolkit's slide-out-to-left
 * animation without changes.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * Declared as an object, so every caller gets the same instance.
 */
internal object ExitSlideOutToLeft17 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutToLeft()
}
