package wbmd.mobile.nativearticles

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.data.prefs.ArticlePrefs
import wbmd.mobile.nativearticles.domain.environment.ArticleDomain

/**
 * Debug-настройки модуля статей.
 *
 * Все методы работают с локальным [ArticlePrefs], который задаётся через [initialize].
 */
object ArticleDebugModule {
    /**
     * Reading this before initialize throws. Only the getters wrapped in runCatching fall back to
     * a default.
     */
    internal lateinit var prefs: ArticlePrefs

    internal fun initialize(prefs: ArticlePrefs) {
        this.prefs = prefs
    }

    /** Активный environment; при ошибке чтения — PROD. */
    internal val activeEnvironment: ArticleEnvironment
        get() = runCatching { prefs.environment }.getOrDefault(ArticleEnvironment.PROD)

    /** Host для активного environment; при ошибке получения домена используется домен по умолчанию. */
    internal val activeHost: String
        get() {
            // Both the scope lookup and the environment fall back, so activeHost still returns a
            // host before the module is set up.
            val domain = runCatching { ArticleModule.scope.get<ArticleDomain>() }
                .getOrDefault(ArticleDomain())
            return domain.host(activeEnvironment)
        }

    /** Геттер/сеттер избранного environment. Persisted в [ArticlePrefs]. */
    var environment: ArticleEnvironment
        get() = prefs.environment
        set(value) { prefs.environment = value }

    /** Флаг useHelios из [ArticlePrefs]; при ошибке чтения — `false`. */
    internal val useHelios: Boolean
        get() = runCatching { prefs.useHelios }.getOrDefault(false)

    /** Состояние native-mode toggle'а. */
    var isNativeModeEnabled: Boolean
        get() = prefs.nativeModeEnabled
        set(value) { prefs.nativeModeEnabled = value }
}
