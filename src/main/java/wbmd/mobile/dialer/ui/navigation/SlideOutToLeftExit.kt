/*
 * Exposes slideOutToLeft as a named singleton whose type fits a navigation exit transition.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * Through delegation, invoke forwards every call to slideOutToLeft.
 */
object SlideOutToLeftExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition by ::slideOutToLeft
