/*
 * Wraps the toolkit's slideOutToRight extension in a singleton function object, usable wherever an
 * exit-transition lambda over NavBackStackEntry content is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

object SlideOutToRight : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return transition.slideOutToRight()
    }
}
