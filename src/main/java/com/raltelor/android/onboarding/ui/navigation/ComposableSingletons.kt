/*
 * Supplies the composable bodies for the two onboarding destinations. Each body takes the
 * destination's view model and route object, ignores the route, and shows the matching screen.
 */
package com.raltelor.android.onboarding.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationScreen
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationViewModel
import com.raltelor.android.onboarding.ui.screens.notificationscreen.NotificationScreen
import com.raltelor.android.onboarding.ui.screens.notificationscreen.NotificationViewModel

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$OnboardingNavigationKt` {
  internal val `lambda$-544893151`: @Composable (NotificationViewModel, OnboardingDestination.NotificationScreen) -> Unit =
      { viewModel, _ ->
      // Swallows back presses on the notification screen
      BackHandler {  }
      NotificationScreen(viewModel)
    }
  /**
   * Unlike the notification entry, this one registers no BackHandler, so back presses are not
   * consumed here.
   */
  internal val `lambda$-576687718`: @Composable (InstallationViewModel,
      OnboardingDestination.InstallationScreen) -> Unit =
      { viewModel, _ ->
      InstallationScreen(viewModel)
    }
}
