/*
 * Exposes slideInToLeft as a named singleton whose type fits a navigation enter transition.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * Through delegation, invoke forwards every call to slideInToLeft.
 */
object SlideInToLeftEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition by ::slideInToLeft
