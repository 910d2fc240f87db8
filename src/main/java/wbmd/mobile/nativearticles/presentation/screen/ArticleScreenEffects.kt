package wbmd.mobile.nativearticles.presentation.screen

import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState

/**
 * Run from the screen's effect on each new state: reports OnRendered once a Success state has a
 * presentation to show.
 */
internal fun articleScreenEffect(
    state: ArticleScreenState,
    uiState: ArticleScreenState.Ui,
    onEvent: (event: ArticleScreenEvent) -> Unit,
) {
    if (state is ArticleScreenState.Success && uiState.presentation != null) {
        onEvent(ArticleScreenEvent.OnRendered)
    }
}
