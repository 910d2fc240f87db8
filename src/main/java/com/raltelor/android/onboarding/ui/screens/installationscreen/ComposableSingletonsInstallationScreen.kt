/*
 * Holds composable lambdas that render parts of the installation screen with fixed arguments: the
 * main content, the footer, and the full screen wired to a real view model. The full-screen lambda
 * keeps its own ViewModelStore for as long as it stays composed, builds the view model through a
 * one-off factory, and clears the store when it leaves the composition.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.NetworkCheckerImpl
import com.raltelor.android.onboarding.config.OnboardingPrefs

internal object ComposableSingletonsInstallationScreen {

    val mainContentPreview: @Composable () -> Unit = {
        MainContent(
            Modifier.fillMaxSize().padding(24.dp),
            0.87f
        )
    }

    val installationScreenPreview: @Composable () -> Unit = {
        val context = LocalContext.current
        val store = remember { ViewModelStore() }
        DisposableEffect(store) {
            // Clearing the store on disposal lets the view model release its resources instead of
            // outliving the composable.
            onDispose { store.clear() }
        }
        val viewModel = remember(store) {
            ViewModelProvider(store, object : ViewModelProvider.Factory {
                // The factory ignores modelClass and always builds an InstallationViewModel, so
                // the cast holds only for that class.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    InstallationViewModel(
                        OnboardingPrefs(context),
                        NetworkCheckerImpl(context),
                        DownloadCoordinator.getInstance()
                    ) as T
            })[InstallationViewModel::class.java]
        }
        InstallationScreen(viewModel)
    }

    val footerContentPreview: @Composable () -> Unit = {
        FooterContent(Modifier.padding(24.dp))
    }
}
