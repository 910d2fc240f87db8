/*
 * Registers Koin ViewModel definitions for the two onboarding screens; their dependencies resolve
 * from onboardingModule's definitions, so that module must be loaded alongside this one.
 */
package com.raltelor.android.onboarding.di

import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.NetworkChecker
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationViewModel
import com.raltelor.android.onboarding.ui.screens.notificationscreen.NotificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module that supplies ViewModels for onboarding screens.
 */
val onboardingViewModelModule = module {

    // Positional arguments must match the InstallationViewModel constructor order;
    // onboardingModule supplies a fresh NetworkCheckerImpl and DownloadCoordinator's shared
    // instance.
    viewModel {
        InstallationViewModel(
            get<OnboardingPrefs>(),
            get<NetworkChecker>(),
            get<DownloadCoordinator>()
        )
    }

    // Both ViewModels receive the single OnboardingPrefs instance from onboardingModule.
    viewModel {
        NotificationViewModel(
            get<OnboardingPrefs>()
        )
    }
}
