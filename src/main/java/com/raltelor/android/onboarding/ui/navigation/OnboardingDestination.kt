/*
 * Defines the serializable routes of the onboarding flow, limited to the notification and
 * installation screens.
 */
package com.raltelor.android.onboarding.ui.navigation

import kotlinx.serialization.Serializable
import wbmd.mobile.composetoolkit.navigation.Destination

sealed interface OnboardingDestination : Destination {

    @Serializable
    data object NotificationScreen: OnboardingDestination
    @Serializable
    data object InstallationScreen: OnboardingDestination
}
