/*
 * Shows the onboarding download step from the view model's state flow. The progress value drives
 * the main content. The same state drives InstallationAlerts, whose events go back through
 * processEvent. The view model is told when the screen enters and leaves composition, and
 * page-load results reach it as OnPageLoaded events that carry the context.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R
import com.raltelor.android.onboarding.ui.base.ViewEvent
import com.raltelor.android.onboarding.ui.dialogs.InstallationAlerts
import com.raltelor.android.onboarding.ui.navigation.OnboardingDestination
import wbmd.mobile.composetoolkit.components.FullPage
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * The content download step of onboarding: the download's progress, and its alerts. Written from
 * its callers (OnboardingNavigation and the previews).
 */
@Composable
fun InstallationScreen(
    viewModel: InstallationViewModel,
    navArgs: OnboardingDestination.InstallationScreen = OnboardingDestination.InstallationScreen
) {
    // Recomposes each time the state flow emits a new value.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Keyed on the view model, so onScreenStarted runs once when the screen enters composition or
    // gets a different view model, and onScreenStopped runs on leaving, keeping the two calls
    // paired.
    DisposableEffect(viewModel) {
        viewModel.onScreenStarted()
        onDispose { viewModel.onScreenStopped() }
    }
    FullPage(
        onLoadPage = { didLoaded -> viewModel.processEvent(ViewEvent.OnPageLoaded(context, didLoaded)) }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp)) {
            // weight(1f) gives the main content all the height the footer leaves, so the progress
            // is centred in that space.
            MainContent(Modifier.weight(1f).fillMaxWidth(), state.progress)
            FooterContent(Modifier.fillMaxWidth())
        }
    }
    // Placed outside FullPage. Alert events go to the same processEvent as page loads.
    InstallationAlerts(state) { viewModel.processEvent(it) }
}

/** The title and the download's progress (0..1). */
@Composable
fun MainContent(modifier: Modifier, progress: Float) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.onboarding_raltelor_setup), color = Theme.colors.secondary)
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        // toInt truncates: a progress of 0.456 gives 45.6, which shows as "45%".
        Text("${(progress * 100).toInt()}%", color = Theme.colors.secondary)
    }
}

/** What the download brings. */
@Composable
fun FooterContent(modifier: Modifier) {
    Text(stringResource(R.string.onboarding_download_footer), modifier = modifier, color = Theme.colors.secondary)
}
