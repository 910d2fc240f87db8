/*
 * Hosts the article debug screen. It creates one ArticleDebugState per config and wraps the screen
 * in ArticleTheme on a full-size background box. It passes the state's Compose-observable fields
 * into ArticleDebugScreen and routes every UI event back to the state's handleEvent.
 */
package wbmd.mobile.nativearticles.presentation.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import wbmd.mobile.nativearticles.api.debug.ArticleDebugRouteConfig
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Entry point composable for the native article debug surface.
 *
 * Embed in a NavHost or show when debug mode is toggled:
 *
 *   if (showDebug) {
 *       ArticleDebugRoute(
 *           config = ArticleDebugRouteConfig(
 *               onOpen = { url, _ -> navController.navigate(...) },
 *           ),
 *           onDismiss = { showDebug = false },
 *       )
 *   }
 */
@Composable
fun ArticleDebugRoute(
    config: ArticleDebugRouteConfig,
    modifier: Modifier = Modifier,
    darkTheme: Boolean = isSystemInDarkTheme(),
    onDismiss: () -> Unit,
) {
    // The state captures this context once, so handleEvent can clear the cache and storage outside
    // any composable scope.
    val context = LocalContext.current

    // The state is keyed on config only. A new config instance rebuilds the state and resets the
    // typed input and the other fields. An onDismiss passed with an unchanged config does not
    // replace the one captured at creation.
    val state = remember(config) { ArticleDebugState(context, config, onDismiss) }

    ArticleTheme(darkTheme = darkTheme) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // The legacy-open option is shown only when the config supplies onOpenLegacy. The
            // caller's modifier is applied to the screen, not to the surrounding Box.
            ArticleDebugScreen(
                inputText = state.inputText,
                environment = state.environment,
                showNativeRoute = config.onOpenLegacy != null,
                showHelios = config.showHeliosToggle,
                useHelios = state.useHelios,
                nativeRoute = state.nativeModeEnabled,
                history = state.history,
                modifier = modifier.fillMaxSize(),
                onEvent = state::handleEvent,
            )
        }
    }
}
