/*
 * Holds the debug screen's Compose-observable state and turns each ArticleDebugEvent into side
 * effects. Each field starts as a snapshot of ArticleDebugModule or its prefs. Each handler writes
 * the change to the module or prefs first, then mirrors it into the matching field so the screen
 * recomposes. Opening an article resolves the typed input to an article URL, hands it to the
 * config's onOpen or onOpenLegacy callback, and records it in history. Environment and Helios
 * changes clear the article cache.
 */
package wbmd.mobile.nativearticles.presentation.debug

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.text.trim
import wbmd.mobile.nativearticles.ArticleDebugModule
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.api.ArticleUrlParser
import wbmd.mobile.nativearticles.api.debug.ArticleDebugRouteConfig
import wbmd.mobile.nativearticles.data.model.ArticleDebugEntry
import wbmd.mobile.nativearticles.data.prefs.ArticlePrefs

internal class ArticleDebugState(
    private val context: Context,
    private val config: ArticleDebugRouteConfig,
    private val onDismiss: () -> Unit,
) {
    /**
     * This is a getter, so every access reads ArticleDebugModule.prefs afresh rather than keeping
     * a reference held by this state.
     */
    private val prefs: ArticlePrefs get() = ArticleDebugModule.prefs

    var inputText by mutableStateOf("")
    var environment by mutableStateOf(ArticleDebugModule.environment)
    var useHelios by mutableStateOf(prefs.useHelios)
    var nativeModeEnabled by mutableStateOf(ArticleDebugModule.isNativeModeEnabled)
    /**
     * The history list is read once here. Every handler that changes prefs history must reassign
     * it, or the list on screen goes stale.
     */
    var history by mutableStateOf(prefs.history)

    fun handleEvent(event: ArticleDebugEvent) {
        when (event) {
            is ArticleDebugEvent.Dismiss -> onDismiss()

            is ArticleDebugEvent.UpdateInput -> inputText = event.text

            is ArticleDebugEvent.OpenNative -> {
                // Empty or whitespace-only input ends the event here, so nothing is opened or
                // recorded.
                val url = inputText.trim().takeIf { it.isNotBlank() } ?: return
                val resolvedUrl = resolveUrl(url)
                openNative(resolvedUrl)
                prefs.addToHistory(
                    ArticleDebugEntry(
                        url = resolvedUrl,
                        articleId = ArticleUrlParser.extractArticleId(resolvedUrl),
                        openedNatively = true,
                    )
                )
                history = prefs.history
            }

            is ArticleDebugEvent.OpenLegacy -> {
                val url = inputText.trim().takeIf { it.isNotBlank() } ?: return
                val resolvedUrl = resolveUrl(url)
                val articleId = ArticleUrlParser.extractArticleId(resolvedUrl)
                // A URL whose id cannot be extracted is still opened, with an empty string passed
                // as the id. The history entry keeps the null.
                config.onOpenLegacy?.invoke(resolvedUrl, articleId.orEmpty())
                prefs.addToHistory(
                    ArticleDebugEntry(
                        url = resolvedUrl,
                        articleId = articleId,
                        openedNatively = false,
                    )
                )
                history = prefs.history
            }

            is ArticleDebugEvent.ToggleNativeMode -> {
                ArticleDebugModule.isNativeModeEnabled = event.enabled
                nativeModeEnabled = event.enabled
            }

            is ArticleDebugEvent.SelectEnvironment -> {
                // This comparison runs before the assignment below. Reselecting the current
                // environment still writes it to the module but skips both the callback and the
                // cache clear.
                val changed = environment != event.environment
                ArticleDebugModule.environment = event.environment
                environment = event.environment
                if (changed) {
                    config.onEnvironmentChanged?.invoke(event.environment)
                    ArticleModule.clearCache(context)
                }
            }

            is ArticleDebugEvent.ToggleHelios -> {
                prefs.useHelios = event.enabled
                useHelios = event.enabled
                // Unlike an environment change, the cache is cleared here even when the flag value
                // did not change.
                ArticleModule.clearCache(context)
            }

            is ArticleDebugEvent.ClearStorage -> ArticleModule.clearStorage(context)

            is ArticleDebugEvent.OpenHistoryEntry -> {
                // Reopening from history reuses the stored mode and URL and does not add a new
                // history entry.
                if (event.entry.openedNatively) {
                    openNative(event.entry.url)
                } else {
                    config.onOpenLegacy?.invoke(event.entry.url, event.entry.articleId.orEmpty())
                }
            }

            is ArticleDebugEvent.DeleteHistoryEntry -> {
                prefs.removeFromHistory(event.entry)
                history = prefs.history
            }

            is ArticleDebugEvent.ClearHistory -> {
                prefs.clearHistory()
                history = prefs.history
            }
        }
    }

    private fun openNative(url: String) {
        // This always passes true as the second argument, so the caller can tell a native open
        // apart.
        config.onOpen(url, true)
    }

    /**
     * Input already recognised as an article URL is kept as it is. Any other text goes through
     * buildArticleUrl.
     */
    private fun resolveUrl(input: String): String =
        if (ArticleUrlParser.isArticleUrl(input)) input
        else ArticleUrlParser.buildArticleUrl(input)
}
