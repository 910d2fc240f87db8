package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import wbmd.mobile.composetoolkit.navigation.slideInToLeft

/**
 * Enter transition for slide in to left.
 */
val SlideInToLeftEnter21: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition =
    ::slideInToLeft
