package wbmd.mobile.nativearticles.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import wbmd.mobile.nativearticles.api.ArticleWebViewFallback
import wbmd.mobile.nativearticles.domain.error.ArticleErrorResult

/**
 * Owns the effect [Channel] and maps [ArticleScreenState] signals onto [ArticleScreenEffect]s.
 *
 * Forwards [ArticleErrorResult.FallbackToWebView] errors from [screenState] as
 * [ArticleScreenEffect.FallbackToWebView]; every other state emits no effect.
 */
class ArticleEffectManager(
    scope: CoroutineScope,
    screenState: StateFlow<ArticleScreenState>,
) {
    /**
     * The buffer lets the state collector send without suspending while no one collects, up to its
     * capacity. `receiveAsFlow` delivers each effect to just one collector.
     */
    private val _effects = Channel<ArticleScreenEffect>(Channel.BUFFERED)

    val effects: Flow<ArticleScreenEffect> = _effects.receiveAsFlow()

    init {
        // StateFlow skips values equal to the current one, so re-setting an equal error state
        // emits no second effect.
        screenState
            .mapNotNull { state ->
                (state as? ArticleScreenState.Error)?.result as? ArticleErrorResult.FallbackToWebView
            }
            .onEach {
                // The params and reason are passed through unchanged; only the URL gains the flag.
                _effects.send(ArticleScreenEffect.FallbackToWebView(ArticleWebViewFallback(withInvalidArticleFlag(it.url), it.params, it.reason)))
            }
            .launchIn(scope)
    }

    /**
     * Appends `invalid_article_url=true` to [url]; returns [url] unchanged if it can't be parsed.
     */
    private fun withInvalidArticleFlag(url: String): String =
        url.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter("invalid_article_url", "true")
            ?.build()
            ?.toString()
            ?: url
}
