package wbmd.mobile.nativearticles.presentation.screen

import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState

/**
 * Run from the screen's effect on each new state: reports OnRendered when the state becomes
 * Success. The view model presents the article before it sets Success, so the article is there
 * when OnRendered arrives, even if [uiState] was taken before the presentation reached it.
 */
internal fun articleScreenEffect(
    state: ArticleScreenState,
    @Suppress("UNUSED_PARAMETER") uiState: ArticleScreenState.Ui,
    onEvent: (event: ArticleScreenEvent) -> Unit,
) {
    if (state is ArticleScreenState.Success) {
        onEvent(ArticleScreenEvent.OnRendered)
    }
}
