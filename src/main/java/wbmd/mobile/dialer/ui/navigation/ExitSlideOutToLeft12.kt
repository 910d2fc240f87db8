/*
 * Supplies a reusable exit transition for outgoing navigation content, delegating to the toolkit's
 * slide-out-to-left helper.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * One shared singleton instance serves every caller.
 */
internal object ExitSlideOutToLeft12 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutToLeft()
}
