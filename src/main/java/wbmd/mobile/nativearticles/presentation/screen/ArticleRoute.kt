/*
 * Hosts an article screen: it gets an ArticleViewModel from Koin keyed by the params, collects its
 * three state flows, passes one-shot effects and host lifecycle events on, and draws ArticleScreen
 * inside ArticleTheme and ArticleProviders. Screen events are split by type: those the host owns
 * call its callbacks, and the rest go to the ViewModel.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.ArticleWebViewFallback
import wbmd.mobile.nativearticles.domain.ArticleScreenEffect
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.presentation.providers.ArticleProviders
import wbmd.mobile.nativearticles.presentation.theme.ArticleColors
import wbmd.mobile.nativearticles.presentation.theme.ArticleIcons
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.ArticleTypography
import wbmd.mobile.nativearticles.presentation.viewmodel.ArticleViewModel

@Composable
fun ArticleRoute(
    params: ArticleParams,
    modifier: Modifier = Modifier,
    darkTheme: Boolean = isSystemInDarkTheme(),
    colorScheme: ColorScheme? = null,
    lightColorScheme: ColorScheme = ArticleTheme.lightColorScheme,
    darkColorScheme: ColorScheme = ArticleTheme.darkColorScheme,
    colors: ((ColorScheme) -> ArticleColors)? = null,
    icons: @Composable (() -> ArticleIcons)? = null,
    typography: ArticleTypography? = null,
    onBack: () -> Unit,
    onFallbackToWebView: (ArticleWebViewFallback) -> Unit,
) {
    // The key scopes the instance: routes with different viewModelKey values get separate
    // ViewModels, while recomposing with the same key reuses the existing one. parametersOf hands
    // params to the Koin definition that builds it.
    val viewModel = koinViewModel<ArticleViewModel>(
        key = params.viewModelKey,
        parameters = { parametersOf(params) }
    )
    // These flows are collected only while the lifecycle is at least STARTED, so state updates
    // stop reaching the UI in the background.
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val players by viewModel.players.collectAsStateWithLifecycle()

    // Keyed on the ViewModel, so collection restarts only if a different instance comes back. It
    // is cancelled when the route leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is ArticleScreenEffect.FallbackToWebView -> onFallbackToWebView(effect.fallback)
            }
        }
    }

    // GoBack is handled here because navigation belongs to the host. Every ViewModelEvent is
    // passed through unchanged.
    val onEvent: (ArticleScreenEvent) -> Unit = { event ->
        when (event) {
            is ArticleScreenEvent.ActivityEvent -> when (event) {
                is ArticleScreenEvent.GoBack -> onBack()
            }
            is ArticleScreenEvent.ViewModelEvent -> viewModel.handleEvent(event)
        }
    }

    // Resume, pause and stop each map to one resource event. A stopped screen sends
    // DestroyResources, and the next resume sends ResumeResources again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.handleEvent(ArticleScreenEvent.ResumeResources)
    }

    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        viewModel.handleEvent(ArticleScreenEvent.PauseResources)
    }

    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        viewModel.handleEvent(ArticleScreenEvent.DestroyResources)
    }

    ArticleTheme(
        darkTheme = darkTheme,
        colorScheme = colorScheme,
        lightScheme = lightColorScheme,
        darkScheme = darkColorScheme,
        colorsProvider = colors,
        iconsProvider = icons,
        typography = typography,
    ) {
        // The ViewModel's tooltip manager is provided to the screen tree, and the caller's
        // modifier is extended to fill the available size.
        ArticleProviders(viewModel.tooltipManager) {
            ArticleScreen(
                state = screenState,
                uiState = uiState,
                exoPlayers = players,
                modifier = modifier.fillMaxSize(),
                toasts = viewModel.toasts,
                delegate = viewModel.adsDelegate,
                onEvent = onEvent,
            )
        }
    }
}
