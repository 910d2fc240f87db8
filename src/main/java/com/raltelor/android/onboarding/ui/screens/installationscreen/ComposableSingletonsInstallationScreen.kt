package com.raltelor.android.onboarding.ui.screens.installationscreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.NetworkCheckerImpl
import com.raltelor.android.onboarding.config.OnboardingPrefs

internal object ComposableSingletonsInstallationScreen {

    /**
     * Fixed sample arguments render MainContent on its own, without any view model.
     */
    val mainContentPreview: @Composable () -> Unit = {
        MainContent(
            Modifier.fillMaxSize().padding(24.dp),
            0.87f
        )
    }

    /**
     * Takes prefs and network checks from the composition's LocalContext and shares the
     * DownloadCoordinator instance, so it only works inside a composition with an Android context.
     */
    val installationScreenPreview: @Composable () -> Unit = {
        val viewModel = InstallationViewModel(
            OnboardingPrefs(LocalContext.current),
            NetworkCheckerImpl(LocalContext.current),
            DownloadCoordinator.getInstance()
        )
        InstallationScreen(viewModel)
    }

    val footerContentPreview: @Composable () -> Unit = {
        FooterContent(Modifier.padding(24.dp))
    }
}
