/*
 * Builds the onboarding navigation graph: a NavHost inside NavigationWrapper that starts at the
 * navigator's start destination and has one typed route per onboarding screen. Each route decodes
 * its arguments from the back stack entry, hands them to a view model resolved through Koin, and
 * then renders its screen.
 */
package com.raltelor.android.onboarding.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.toRoute
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationScreen
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationViewModel
import com.raltelor.android.onboarding.ui.screens.notificationscreen.NotificationScreen
import com.raltelor.android.onboarding.ui.screens.notificationscreen.NotificationViewModel
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.slideInToLeft
import wbmd.mobile.composetoolkit.navigation.slideInToRight
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft
import wbmd.mobile.composetoolkit.navigation.slideOutToRight

@Composable
fun Navigation(navigator: Navigator, onLeave: () -> Unit) {
    NavigationWrapper(navigator, onLeave) {
            // The wrapper lambda's receiver is passed as the NavHost controller, so the
            // navigator's startDestination decides which onboarding screen opens first.
            NavHost(this, navigator.startDestination) {
                // Both routes share these transitions: forward navigation uses the left-slide
                // pair, and pops use the right-slide pair.
                composable<OnboardingDestination.InstallationScreen>(
                    enterTransition = { slideInToLeft(this) },
                    exitTransition = { slideOutToLeft(this) },
                    popEnterTransition = { slideInToRight(this) },
                    popExitTransition = { slideOutToRight(this) }
                ) { backStackEntry ->
                    val navArgs = backStackEntry.toRoute<OnboardingDestination.InstallationScreen>()

                    // The route arguments are handed to the view model through Koin
                    val parameters = remember(navArgs) { { parametersOf(navArgs) } }
                    // The parameters lambda is remembered per navArgs, so recomposition reuses it.
                    // The view model is scoped to this back stack entry, so those parameters only
                    // apply when Koin first creates it for the entry.
                    val viewModel = koinViewModel<InstallationViewModel>(parameters = parameters)

                    // This screen gets the decoded route arguments directly as well as through its
                    // view model.
                    InstallationScreen(
                        viewModel = viewModel,
                        navArgs = navArgs
                    )
                }
                composable<OnboardingDestination.NotificationScreen>(
                    enterTransition = { slideInToLeft(this) },
                    exitTransition = { slideOutToLeft(this) },
                    popEnterTransition = { slideInToRight(this) },
                    popExitTransition = { slideOutToRight(this) }
                ) { backStackEntry ->
                    val navArgs = backStackEntry.toRoute<OnboardingDestination.NotificationScreen>()

                    // Same pattern as the installation route, but here the arguments reach only
                    // the view model, not the screen.
                    val parameters = remember(navArgs) { { parametersOf(navArgs) } }
                    val viewModel = koinViewModel<NotificationViewModel>(parameters = parameters)

                    NotificationScreen(
                        viewModel = viewModel
                    )
                }
            }
        }
}
