package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToRight

/**
 * Enter transition for slide in to right.
 */
val SlideInToRightEnter23: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition =
    ::slideInToRight
