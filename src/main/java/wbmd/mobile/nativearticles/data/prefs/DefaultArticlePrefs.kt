/*
 * Persists the article module's settings in one SharedPreferences file, each through
 * SharedPreferencesDelegate under its own key. Environment is stored as an enum ordinal, and
 * history as a JSON array string that is decoded on each read and fully rewritten on each change,
 * so every history helper is a read-modify-write.
 */
package wbmd.mobile.nativearticles.data.prefs

import android.content.Context
import kotlinx.serialization.json.Json
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate
import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.data.model.ArticleDebugEntry

/**
 * Shared preferences implementation for [ArticlePrefs].
 */
class DefaultArticlePrefs(
    context: Context
) : ArticlePrefs {

    private val json = Json {
        // Stored entries that carry fields ArticleDebugEntry lacks still decode instead of
        // failing.
        ignoreUnknownKeys = true
    }

    private var _environment by SharedPreferencesDelegate<Int>(
        context, PREFS_NAME, ArticleEnvironment.PROD.ordinal, KEY_ENV_INDEX
    )

    override var useHelios by SharedPreferencesDelegate(
        context, PREFS_NAME, false, KEY_USE_HELIOS
    )

    override var nativeModeEnabled by SharedPreferencesDelegate(
        context, PREFS_NAME, true, KEY_NATIVE_MODE_ENABLED
    )

    private var _historyJson by SharedPreferencesDelegate<String>(
        context, PREFS_NAME, "[]", KEY_HISTORY
    )

    /**
     * The stored ordinal indexes entries, so reordering ArticleEnvironment constants changes which
     * environment a saved value maps to.
     */
    override var environment: ArticleEnvironment
        get() = ArticleEnvironment.entries[_environment]
        set(value) {
            _environment = value.ordinal
        }

    override var history: List<ArticleDebugEntry>
        get() = try {
            json.decodeFromString(_historyJson)
        } catch (e: Throwable) {
            // Corrupt or otherwise undecodable JSON reads as an empty history instead of throwing.
            emptyList()
        }
        set(value) {
            _historyJson = json.encodeToString(value)
        }

    override fun addToHistory(entry: ArticleDebugEntry) {
        // The new entry goes first and any entry with the same url is dropped, e.g. adding B to
        // [A, B] gives [B, A].
        val newHistory = listOf(entry) + history.filterNot { it.url == entry.url }
        history = newHistory
    }

    override fun clearHistory() {
        history = emptyList()
    }

    override fun removeFromHistory(entry: ArticleDebugEntry) {
        history = history.filterNot { it.url == entry.url }
    }

    companion object {
        const val PREFS_NAME = "article_debug_prefs"
        private const val KEY_ENV_INDEX = "debug_env_index"
        private const val KEY_USE_HELIOS = "debug_use_helios"
        private const val KEY_NATIVE_MODE_ENABLED = "debug_native_mode_enabled"
        private const val KEY_HISTORY = "debug_history"
    }
}
