/*
 * Forwards every boolean from the visibility flow as a TitleVisibilityChanged event; collection
 * lasts as long as the effect and restarts when a different flow is passed.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent

@Composable
internal fun titleVisibilityEffect(
    titleVisibilityFlow: Flow<Boolean>,
    onEvent: (event: ArticleScreenEvent) -> Unit,
) = LaunchedEffect(titleVisibilityFlow) {
    titleVisibilityFlow.collect { visible ->
        onEvent(ArticleScreenEvent.TitleVisibilityChanged(visible))
    }
}
