/*
 * Holds fixed composable lambdas that render ArticleScreen in four states: refresh over an error,
 * plain error, loaded article and loading. It also holds a retry button label taken from a string
 * resource. Each screen lambda passes a screen state, a Ui state, an empty map and a no-op event
 * handler, so user input has no effect.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContext
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.engagement.EngagementEntryState
import wbmd.mobile.nativearticles.domain.error.ArticleErrorResult
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentation

/**
 * As properties of a singleton, each lambda instance is created once when the object initializes
 * and is then shared by every caller.
 */
internal object ComposableSingletonsArticleScreen {
    /**
     * Wraps the same error that errorPreview shows inside Refresh, so the screen gets a refresh
     * state whose inner state is an error. The error message carries a string resource id plus a
     * list of two strings.
     */
    val refreshErrorPreview: @Composable () -> Unit = {
        val onEvent = remember<(ArticleScreenEvent) -> Unit> { {} }
        ArticleScreen(
            ArticleScreenState.Refresh(
                ArticleScreenState.Error(
                    ArticleErrorResult.Message(
                        R.string.article_error_generic,
                        listOf("MedPortal", "NA-001")
                    )
                )
            ),
            ArticleScreenState.Ui(),
            emptyMap(),
            onEvent = onEvent
        )
    }

    /**
     * remember keeps one no-op handler instance across recompositions, so ArticleScreen is not
     * handed a new lambda each time; the same pattern is used in every screen lambda here.
     */
    val errorPreview: @Composable () -> Unit = {
        val onEvent = remember<(ArticleScreenEvent) -> Unit> { {} }
        ArticleScreen(
            ArticleScreenState.Error(
                ArticleErrorResult.Message(
                    R.string.article_error_generic,
                    listOf("MedPortal", "NA-001")
                )
            ),
            ArticleScreenState.Ui(),
            emptyMap(),
            onEvent = onEvent
        )
    }

    /**
     * Its receiver is RowScope, so it can only be placed in a row-based content slot such as a
     * button's. The text is resolved from resources during composition.
     */
    val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.article_retry))
    }

    /**
     * Only this lambda fills Ui with article content: two text blocks, the second with a style
     * whose tableList is 2, one contributor and an ISO-8601 publication timestamp. It sets
     * newsItemsToShow and actionActivity to null and the notification flag to false. The list
     * passed with the article and the five positional Engagement values are fixed sample inputs.
     */
    val successPreview: @Composable () -> Unit = {
        val onEvent = remember<(ArticleScreenEvent) -> Unit> { {} }
        ArticleScreen(
            ArticleScreenState.Success,
            ArticleScreenState.Ui(
                newsItemsToShow = null,
                articlePresentation = ArticlePresentation(
                    Article(
                        title = "Cardiovascular Update: Key Findings From ACC 2026",
                        texts = listOf(
                            ArticleText(
                                innerHTML = "New data from the ACC 2026 annual scientific sessions highlight significant reductions in cardiovascular mortality among high-risk patients receiving intensive statin therapy."
                            ),
                            ArticleText(
                                innerHTML = "Researchers followed 12,000 patients over 5 years across 45 international centers.",
                                style = ArticleText.Style(
                                    tableList = 2
                                )
                            )
                        ),
                        contributors = listOf(
                            ArticleContributor(
                                name = "Dr. Jane Smith, MD"
                            )
                        ),
                        additionalContext = ArticleContext(
                            publicationDate = "2026-02-15T12:00:00Z"
                        )
                    ),
                    listOf(0, -1)
                ),
                shouldSetNewArticleFromNotification = false,
                actionActivity = null,
                articleEngagementUi = Engagement(
                    1234,
                    true,
                    EngagementEntryState.Ready,
                    42,
                    EngagementEntryState.Ready
                )
            ),
            emptyMap(),
            onEvent = onEvent
        )
    }

    /**
     * Uses a default Ui state, so the loading screen renders with no article data.
     */
    val loadingPreview: @Composable () -> Unit = {
        val onEvent = remember<(ArticleScreenEvent) -> Unit> { {} }
        ArticleScreen(
            ArticleScreenState.Loading,
            ArticleScreenState.Ui(),
            emptyMap(),
            onEvent = onEvent
        )
    }
}
