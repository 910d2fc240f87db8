/*
 * Provides four composable entry points that a host app can place in its own navigation to show
 * the Scribe settings, terms, tutorial and reset screens. Each function gets its view model from
 * Koin through koinViewModel and passes it, together with the caller's callbacks, to the matching
 * exported screen. Navigation and side effects therefore stay with the caller. Koin must already
 * be running, as ScribeSettings.initialize arranges, before any of these is composed.
 */
package wbmd.mobile.docscribe.config

import android.content.Context
import androidx.compose.runtime.Composable
import org.koin.compose.viewmodel.koinViewModel
import wbmd.mobile.docscribe.ui.scribe.resetscribe.ResetScreenExported
import wbmd.mobile.docscribe.ui.scribe.resetscribe.ResetViewModel
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsViewExported
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsViewModel
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionScreenExported
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionViewModel
import wbmd.mobile.docscribe.ui.scribe.tutorial.ScribeSwipeDirection
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialScreenExported
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialViewModel

object ScribeScreenManager {
    @Composable
    fun GetSettingsPage(
        onBackClick: () -> Unit,
        onPageLoaded: () -> Unit,
        onItemClick: (context: Context, item: Pair<Int, String>) -> Unit,
        onResetClick: () -> Unit,
    ) {
        // koinViewModel ties the instance to the current ViewModelStoreOwner, so the same view
        // model survives recomposition and configuration changes.
        val viewModel: SettingsViewModel = koinViewModel<SettingsViewModel>()
        // The callbacks are forwarded unchanged; onItemClick hands the caller a Context and the
        // clicked item's Int/String pair.
        SettingsViewExported(
            viewModel = viewModel,
            onBackClick = onBackClick,
            onPageLoaded = onPageLoaded,
            onItemClick = onItemClick,
            onResetClick = onResetClick,
        )
    }

    @Composable
    fun GetTermsAndConditionPage(
        onBackClick: () -> Unit,
    ) {
        val viewModel: TermsAndConditionViewModel = koinViewModel<TermsAndConditionViewModel>()
        TermsAndConditionScreenExported(
            model = viewModel,
            onBackClick = onBackClick,
        )
    }

    @Composable
    fun GetTutorialPage(
        onBackClick: () -> Unit,
        onSkipClick: (context: Context) -> Unit,
        onContinueClick: (context: Context) -> Unit,
        onSwipe: (swipeDirection: ScribeSwipeDirection, page: Int) -> Unit,
    ) {
        // The swipe callback receives the direction and the page number, so the caller can track
        // progress through the tutorial.
        val viewModel: TutorialViewModel = koinViewModel<TutorialViewModel>()
        TutorialScreenExported(
            viewModel = viewModel,
            onBackClick = onBackClick,
            onSkipClick = onSkipClick,
            onContinueClick = onContinueClick,
            onSwipe = onSwipe,
        )
    }

    @Composable
    fun GetResetPage(
        onCancelClick: () -> Unit,
        openScribe: () -> Unit,
    ) {
        // openScribe lets the caller choose where to go once the reset flow leads back into
        // Scribe.
        val viewModel: ResetViewModel = koinViewModel<ResetViewModel>()
        ResetScreenExported(
            viewModel = viewModel,
            onCancelClick = onCancelClick,
            openScribe = openScribe,
        )
    }
}
