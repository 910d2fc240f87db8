package wbmd.mobile.nativearticles.data.prefs

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.data.model.ArticleDebugEntry

/**
 * Preferences for the native article module.
 */
interface ArticlePrefs {
    /**
     * Environment the module runs against.
     */
    var environment: ArticleEnvironment
    
    /**
     * When true, use Helios for articles.
     */
    var useHelios: Boolean

    /**
     * When true, use the native article module for opening articles.
     */
    var nativeModeEnabled: Boolean
    /**
     * History of article debug entries, newest first.
     */
    var history: List<ArticleDebugEntry>
    
    /**
     * Implementations keep [history] newest first.
     */
    fun addToHistory(entry: ArticleDebugEntry)
    fun clearHistory()
    fun removeFromHistory(entry: ArticleDebugEntry)
}
