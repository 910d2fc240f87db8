/*
 * Sends OnRendered once the state is Success and the UI state has a presentation; the effect
 * restarts, and may send again, whenever either state changes.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState

@Composable
internal fun articleRenderedEffect(
    state: ArticleScreenState,
    uiState: ArticleScreenState.Ui,
    onEvent: (event: ArticleScreenEvent) -> Unit,
) = LaunchedEffect(state, uiState) {
    if (state is ArticleScreenState.Success && uiState.presentation != null) {
        onEvent(ArticleScreenEvent.OnRendered)
    }
}
