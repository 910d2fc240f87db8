/*
 * Exposes slideOutToRight as a named singleton matching the navigation exit-transition function
 * type.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * Through delegation, each invocation runs slideOutToRight.
 */
object SlideOutToRightExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition by ::slideOutToRight
