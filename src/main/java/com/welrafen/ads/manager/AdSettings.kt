/*
 * Holds the ad SDK's process-wide settings in one shared instance and starts the SDK. configure
 * writes theme, app support, app type and the debug flag into shared, then applies the per-app
 * language rules. It then runs AdManager setup, the analytics WebView and the Flutter engine
 * warmup, each inside guardedInit, and registers Koin dependencies last. Koin setup runs at most
 * once per process, because of a flag kept on shared.
 */
package com.welrafen.ads.manager

import android.app.Application
import com.welrafen.ads.R
import com.welrafen.ads.analytics.AnalyticsWebViewHelper
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.appsupport.AdAppSupport
import com.welrafen.ads.debug.AdDebugBinder
import com.welrafen.ads.debug.AdDebugBinderImpl
import com.welrafen.ads.debug.AdDebugInfoManager
import com.welrafen.ads.debug.AdDebugInfoManagerImpl
import com.welrafen.ads.debug.AdDebugger
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.flutter.FlutterInitializer
import com.welrafen.ads.metric.MetricManager
import com.welrafen.ads.utils.WBMDAdSupportedLanguages
import com.welrafen.ads.utils.guardedInit
import com.welrafen.ads.webview.WebViewHelper
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

class AdSettings {
    /**
     * Set on the first configure call, so later calls skip loading the Koin module again.
     */
    private var isKoinInitialized = false

    /**
     * Default theme until configure replaces it with adAppType.toTheme().
     */
    internal var selectedTheme: Int = R.style.raltelor
    internal var appSelectedLanguage: WBMDAdSupportedLanguages = WBMDAdSupportedLanguages.English
    internal var shouldUseAppLanguage: Boolean = false
    internal var shouldLocalize: Boolean = false
    /**
     * Stays null until configure runs.
     */
    internal var adAppSupport: AdAppSupport? = null

    internal var adSupportedApp: AdSupportedApp? = null

    companion object {
        private const val TAG = "AdSettings"
        val shared: AdSettings = AdSettings()

        fun configure(
            application: Application,
            enableDebugMode: Boolean,
            shouldLocalize: Boolean? = false,
            adAppType: AdSupportedApp = AdSupportedApp.Raltelor,
            appSelectedLanguage: WBMDAdSupportedLanguages? = null,
            adAppSupport: AdAppSupport,
            onInitialized: (() -> Unit)? = null
        ) {
            // Only an explicit null keeps the current value; the default false still overwrites an
            // earlier true.
            shouldLocalize?.let { shared.shouldLocalize = it }
            shared.selectedTheme = adAppType.toTheme()
            shared.adAppSupport = adAppSupport
            shared.adSupportedApp = adAppType
            // The setter is private to AdSettings, and the companion object can still call it.
            shared.enableDebugMode = enableDebugMode

            setupAppLanguage(adAppType, appSelectedLanguage)

            guardedInit("AdSettings", "AdManager.configure") {
                AdManager.configure(application, onInitialized)
            }
            guardedInit("AdSettings", "AnalyticsWebViewHelper.initializeWebView") {
                AnalyticsWebViewHelper.instance.initializeWebView(application)
            }
            guardedInit("AdSettings", "FlutterInitializer.warmupEngines") {
                FlutterInitializer.shared.warmupEngines(application)
            }

            initDependencyInjection(application)
        }

        private fun setupAppLanguage(
            adSupportedApp: AdSupportedApp,
            appSelectedLanguage: WBMDAdSupportedLanguages?
        ) {
            // Raltelor keeps the app language off and the English default; Univadis turns it on
            // and takes the given language, keeping the current one when null.
            when (adSupportedApp) {
                AdSupportedApp.Raltelor -> {}
                AdSupportedApp.Univadis -> {
                    shared.shouldUseAppLanguage = true
                    appSelectedLanguage?.let { shared.appSelectedLanguage = it }
                }
            }
        }

        private fun initDependencyInjection(application: Application) {
            // The flag is set before any Koin work, so if loading throws, a later configure will
            // not try again.
            if (shared.isKoinInitialized) return
            shared.isKoinInitialized = true

            // Reuse an already running Koin instance if the host app started one
            val existing = GlobalContext.getOrNull()
            if (existing != null) {
                // A host app that already started Koin keeps its own logger and context; only this
                // module is added.
                existing.loadModules(listOf(koinModule(application)))
            } else {
                startKoin {
                    androidLogger(Level.ERROR)
                    androidContext(application)
                    modules(listOf(koinModule(application)))
                }
            }
        }

        private fun koinModule(application: Application): Module = module {
            // Built once when the module is defined, so every lookup of these singles returns
            // these same objects.
            val activityProvider = ActivityProvider(application)
            val infoManager = AdDebugInfoManagerImpl(application)

            single<Application> { application }
            single<ActivityProvider> { activityProvider }
            single<AdDebugInfoManager> { infoManager }
            // Binds the existing shared instance, so injected code sees the values configure
            // wrote.
            single<AdSettings> { shared }
            single<AdDebugger> { AdDebugger.getInstance() }
            single<AdDebugStore> { AdDebugStore(application) }
            single<MetricManager> { MetricManager.instance }
            // Factories build a new helper on each lookup, unlike the singles above.
            factory<WebViewHelper> { WebViewHelper() }
            factory<AdDebugBinder> { AdDebugBinderImpl() }
        }
    }

    /**
     * Written only by configure; other code in the module can read it but not change it.
     */
    internal var enableDebugMode = false
        private set

    internal var huid: String? = null
}
