/*
 * Wires a host app's ArticleConfig into Koin and opens the native article screen. initialize
 * either adds its modules to a running Koin instance or starts one, then creates one ArticleScope
 * scope. That scope holds the config-derived definitions next to appModule, networkModule and
 * handlerModule. Later lookups go through scope, which throws until initialize has run and again
 * after the scope closes. launch packs an ArticleSource and display and analytics values into
 * extras for ArticleActivity. clearStorage wipes the article_prefs preferences once the
 * confirmation lambda runs, and can also clear the HTTP cache through clearCache.
 */
package wbmd.mobile.nativearticles

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpAndroid
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpBridge
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.config.ArticleApiPaths
import wbmd.mobile.nativearticles.api.config.ArticleConfig
import wbmd.mobile.nativearticles.api.config.ArticleCredentialsConfig
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.data.model.ArticleContentType
import wbmd.mobile.nativearticles.api.config.QnAConfig
import wbmd.mobile.nativearticles.api.di.ArticleScope
import wbmd.mobile.nativearticles.api.di.appModule
import wbmd.mobile.nativearticles.api.di.handlerModule
import wbmd.mobile.nativearticles.api.di.networkModule
import wbmd.mobile.nativearticles.api.handlers.ArticleOrientationHandler
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.api.handlers.ShareHandler
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.nativearticles.api.providers.SaveUrlArticleManager
import wbmd.mobile.nativearticles.data.prefs.DefaultArticlePrefs
import wbmd.mobile.nativearticles.domain.engagement.EngagementConfig
import wbmd.mobile.nativearticles.domain.navigation.UrlNavigationHandler
import wbmd.mobile.nativearticles.domain.tooltip.TooltipConfig
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity
import wbmd.mobile.nativearticles.presentation.components.dialog.clearStorageConfirmationDialog

/**
 * Registered on the scope as its ScopeCallback, so this object learns when its scope closes.
 */
object ArticleModule : ScopeCallback {

    /**
     * Null before initialize and after the scope closes; scope, isInitialized and clearCache all
     * read it.
     */
    private var moduleScope: Scope? = null

    fun initialize(application: Application, config: ArticleConfig) {
        val module = createConfigModule(config)

        // Reusing an existing Koin instance avoids startKoin, which throws when Koin is already
        // started.
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(listOf(module, appModule, networkModule, handlerModule))
        } else {
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(module, appModule, networkModule, handlerModule)
            }
        }

        // The scope id is fixed. Every later lookup through scope resolves from this one
        // scope.
        moduleScope = KoinJavaComponent.getKoin().createScope("article_module", named<ArticleScope>())
        // The callback resets moduleScope when the scope closes, so isInitialized() turns false
        // and scope fails instead of handing out a closed scope.
        moduleScope?.registerCallback(this)

        // Runs after the scope exists, with preferences built from the application context.
        ArticleDebugModule.initialize(DefaultArticlePrefs(application))
    }

    override fun onScopeClose(scope: Scope) {
        moduleScope = null
    }

    /**
     * Optional config values are registered only when non-null, so resolving one the host left out
     * fails at lookup instead of yielding null. The values from baseDomain on are always
     * registered.
     */
    private fun createConfigModule(config: ArticleConfig) = module {
        scope<ArticleScope> {
            scoped<NavigationHandler> { config.navigationHandler }
            config.logo?.let { logo ->
                scoped<Int>(qualifier = named("logo")) { logo }
            }
            config.hostName?.let { host ->
                scoped<String>(qualifier = named("host_name")) { host }
            }
            config.saveUrlArticleManager?.let { manager ->
                scoped<SaveUrlArticleManager> { manager }
            }
            config.shareHandler?.let { handler ->
                scoped<ShareHandler> { handler }
            }
            config.analyticsProvider?.let { provider ->
                scoped<AnalyticsProvider> { provider }
            }
            // No type argument is given here, so the definition is keyed by the inferred type of
            // factory.
            config.audioPlayerProvider?.let { factory ->
                scoped { factory }
            }
            config.authProvider?.let { provider ->
                scoped<AuthProvider> { provider }
            }
            config.tooltipConfig?.let { tooltipConfig ->
                scoped<TooltipConfig> { tooltipConfig }
            }
            config.engagementConfig?.let { engagementConfig ->
                scoped<EngagementConfig> { engagementConfig }
            }
            config.articleAdsDelegate?.let { delegate ->
                scoped<ArticleAdsDelegate> { delegate }
            }
            config.orientationHandler?.let { handler ->
                scoped<ArticleOrientationHandler> { handler }
            }
            // base_domain and host_name are both String definitions, and only their qualifiers
            // keep them apart.
            scoped<String>(qualifier = named("base_domain")) { config.baseDomain }
            scoped<ArticleApiPaths> { config.apiPaths }
            scoped<QnAConfig> { config.qnaConfig }
            scoped<ArticleCredentialsConfig> { config.credentialsConfig }
            // This unqualified set is the hidden-elements set. The additional content
            // types below need their qualifier, because both definitions share the same erased
            // type and would otherwise collide.
            scoped<Set<ArticleUiElement>> { config.hiddenElements }
            scoped<Set<ArticleContentType>>(qualifier = named(ArticleModule.ADDITIONAL_SUPPORTED_CONTENT_TYPES)) { config.additionalSupportedContentTypes }
        }
    }

    /**
     * error() throws IllegalStateException, so any caller that resolves before initialize, or
     * after the scope closes, fails here.
     */
    internal val scope: Scope
        get() = moduleScope ?: error("ArticleModule not initialized. Call initialize() first.")

    /**
     * Resolves from the single article scope and throws the same error as scope when it is not
     * initialized.
     */
    fun getUrlNavigationHandler(): UrlNavigationHandler =
        scope.get<UrlNavigationHandler>()

    fun isInitialized(): Boolean = moduleScope != null

    fun launch(
        context: Context,
        source: ArticleSource,
        title: String? = null,
        referringModule: String = "",
        referringLink: String = "",
        channel: String? = null,
        date: String? = null,
        imageUrl: String? = null,
        bylineTxt: String? = null,
        feedType: String? = null,
        numericArticleId: String? = null,
        contentId: String? = null,
        analyticsParams: Map<String, String> = emptyMap(),
        isThirdParty: Boolean = false,
        allowUnsupportedContentType: Boolean = false,
        contentType: String? = null,
        completion: (Intent) -> Unit = {},
    ) {
        // An explicit intent to ArticleActivity, so the extras below are read by that activity
        // only.
        val intent = Intent(context, ArticleActivity::class.java).apply {
            when (source) {
                is ArticleSource.Url -> {
                    // With a URL source no direct JSON extra is set, so only a Json source carries
                    // inline content.
                    putExtra("extra_url", source.url)
                }

                is ArticleSource.Json -> {
                    // JSON content is passed inline; the URL only carries a synthetic id
                    putExtra("extra_url", "directload://${source.deriveId()}")
                    putExtra("extra_direct_json", source.json)
                }
            }
            // Null arguments are still put, so each of these keys is present in the intent even
            // when its value is null.
            putExtra("extra_title", title)
            putExtra("extra_referring_module", referringModule)
            putExtra("extra_referring_link", referringLink)
            putExtra("extra_channel", channel)
            putExtra("extra_date", date)
            putExtra("extra_image_url", imageUrl)
            putExtra("extra_byline_txt", bylineTxt)
            putExtra("extra_feed_type", feedType)
            putExtra("extra_numeric_article_id", numericArticleId)
            putExtra("EXTRA_CONTENT_ID", contentId)
            // Each map entry is copied as a string; an empty map still yields an attached, empty
            // bundle.
            val bundle = Bundle().apply {
                analyticsParams.forEach { (k, v) -> putString(k, v) }
            }
            putExtra("extra_analytics_params", bundle)
            putExtra("extra_is_third_party", isThirdParty)
            putExtra("extra_allow_unsupported_content_type", allowUnsupportedContentType)
            putExtra("extra_content_type", contentType)
        }
        // The caller gets the fully built intent before the activity starts, so flags or extras it
        // adds take effect; the intent is started afterwards either way.
        completion(intent)
        context.startActivity(intent)
    }

    /**
     * Qualifier name used when registering the additional supported content types in
     * createConfigModule.
     */
    const val ADDITIONAL_SUPPORTED_CONTENT_TYPES = "additional_supported_content_types"

    /**
     * Name of the shared preferences file that clearStorage empties.
     */
    const val PREF_NAME = "article_prefs"

    fun clearStorage(context: Context, includeCache: Boolean = true) {
        // All clearing happens inside the lambda handed to the confirmation dialog, so nothing is
        // removed until that lambda is invoked.
        clearStorageConfirmationDialog(context) {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // The core-ktx edit helper applies asynchronously by default, so the clear may not be
            // on disk when the toast shows.
            prefs.edit { clear() }
            // With includeCache false only preferences are wiped and cached HTTP responses stay.
            if (includeCache) {
                clearCache(context)
            }
            android.widget.Toast.makeText(
                context,
                R.string.article_storage_cleared,
                android.widget.Toast.LENGTH_SHORT,
            ).show()
        }
    }

    internal fun clearCache(context: Context) {
        // runBlocking blocks the calling thread until the cache clear in the block has finished.
        runBlocking {
            // The context-based fallback is taken when the module is not initialized or the
            // bridge's engine is null. If the scope exists but has no bridge definition, Koin's
            // get throws instead of falling back.
            val engine = moduleScope?.get<RetrostashOkHttpBridge>()?.engine
            if (engine != null) {
                engine.clearAll()
            } else {
                RetrostashOkHttpAndroid.clear(context)
            }
        }
    }
}
