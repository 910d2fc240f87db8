/*
 * Exposes slideInToRight as a named singleton matching the navigation enter-transition function
 * type.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * Through delegation, each invocation runs slideInToRight.
 */
object SlideInToRightEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition by ::slideInToRight
