/*
 * Wraps the toolkit's slideInToRight extension in a singleton function object, usable wherever an
 * enter-transition lambda over NavBackStackEntry content is expected.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

object SlideInToRight : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return transition.slideInToRight()
    }
}
