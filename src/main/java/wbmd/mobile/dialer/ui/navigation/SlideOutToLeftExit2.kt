package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft

/**
 * Exit transition for slide out to left.
 */
val SlideOutToLeftExit2: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition =
    ::slideOutToLeft
