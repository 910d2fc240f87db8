/*
 * Exposes slideOutToRight as a second named singleton whose type fits a navigation exit
 * transition.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * Through delegation, invoke forwards every call to slideOutToRight.
 */
object SlideOutToRightExitCopy : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition by ::slideOutToRight
