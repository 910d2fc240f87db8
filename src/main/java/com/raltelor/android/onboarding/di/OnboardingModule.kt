package com.raltelor.android.onboarding.di

import android.content.Context
import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.NetworkChecker
import com.raltelor.android.download.NetworkCheckerImpl
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.ui.navigation.OnboardingDestination
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.NavigatorImpl

/**
 * DI module for the onboarding flow.
 *
 * Requires this Koin definition to be available (from other modules):
 *   - android.content.Context (androidContext())
 */
val onboardingModule: Module = module {

    // Provide separate Navigator instances for Installation and Notification sub-flows.
    // Each starts at its respective first screen.
    single<Navigator>(named("onboarding_navigator_download")) {
        // Single, so every lookup with this qualifier shares one instance and its current position
        // in the flow, which survives screen recreation. Only
        // named("onboarding_navigator_download") resolves it; an unqualified Navigator lookup does
        // not.
        NavigatorImpl(OnboardingDestination.InstallationScreen)
    }
    // Provide a Navigator instance for the Notification sub-flow.
    single<Navigator>(named("onboarding_navigator_notification")) {
        // A separate single, so moving through the Notification flow never changes the
        // Installation navigator's state.
        NavigatorImpl(OnboardingDestination.NotificationScreen)
    }

    // Note: InstallationViewModel and NotificationViewModel are defined in
    // onboardingViewModelModule (see OnboardingViewModelModule.kt).

    // OnboardingPrefs — singleton built from the application Context
    single { OnboardingPrefs(get<Context>()) }

    // DownloadCoordinator — resolved to its shared instance on each request
    factory { DownloadCoordinator.getInstance() }

    // NetworkChecker — new NetworkCheckerImpl per request
    factory<NetworkChecker> { NetworkCheckerImpl(get<Context>()) }
}
