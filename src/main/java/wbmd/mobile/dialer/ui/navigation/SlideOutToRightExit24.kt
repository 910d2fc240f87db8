package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

/**
 * Exit transition for slide out to right.
 */
val SlideOutToRightExit24: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition =
    ::slideOutToRight
