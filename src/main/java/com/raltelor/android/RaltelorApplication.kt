package com.raltelor.android

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.beltenex.caching.CacheProvider
import com.beltenex.caching.ICacheProvider
import com.facebook.FacebookSdk
import java.io.File
import com.google.firebase.FirebaseApp
import com.raltelor.android.activity.calc.RaltelorFilesProvider
import com.raltelor.android.ads.AdInitializationHelper
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.dialer.DialerUtils
import com.raltelor.android.docscribe.ScribeUtils
import com.raltelor.android.docscribe.SupportScribeManager
import com.raltelor.android.onboarding.config.OnboardingConfig
import com.raltelor.android.talsano.TalsanoHelper
import com.raltelor.android.dialer.SupportDialerManager
import com.raltelor.android.fastFiveQuestion.di.ffqNetworkModule
import com.raltelor.android.survey.di.metaModule
import com.raltelor.android.updater.OnUpdateListener
import com.raltelor.android.updater.UpdateManager
import com.raltelor.android.util.DependencyInjector
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager
import com.welrafen.conversationalai.initializeAiSearch
import com.welrafen.onetrust.manager.OneTrustManager
import com.welrafen.environment.EnvironmentManager
import com.welrafen.qxcalculator.managers.ContentDataManager
import com.welrafen.registration.config.RegistrationConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import com.welrafen.ads.compose.AdViewModel
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.session.DefaultSessionStorage
import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.docscribe.config.ScribeSettings
import wbmd.mobile.eed.config.EEDSettings
import com.raltelor.android.util.androidContext as injectorContext
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.util.modules as injectorModules

/**
 * The program's Application: starts Koin and the app's own [DependencyInjector] once, then the
 * set-up of each part that the program hosts.
 */
class RaltelorApplication : Application() {

    companion object {
        private lateinit var instance: RaltelorApplication

        @JvmStatic
        fun get(): RaltelorApplication = instance

        /** The app's file cache (the registration reference data). */
        @JvmStatic
        fun getCacheProvider(): ICacheProvider = CacheProvider(File(instance.cacheDir, "cacheprovider"))

        /** The older list screens' session alarm ([operation], six hours after a pause; `BaseListActivity`). */
        @JvmField
        var sessionAlarm: AlarmManager? = null

        @JvmField
        var operation: PendingIntent? = null

        private const val KEY_FACEBOOK_TOKEN = "facebook_token"
        private const val KEY_FACEBOOK_EXPIRES = "facebook_expires"
        private const val KEY_FACEBOOK_NAME = "facebook_name"
    }

    /** The app's default preferences. */
    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    /** Tells analytics when the app comes back from the background. */
    val raltelorAppObserver = RaltelorAppObserver()

    /** True once the audience-measurement SDK was started (on targeting consent). */
    @Volatile
    var isComScoreStarted = false
        private set

    /**
     * Starts audience measurement; the vendor SDK is not part of the build, so this records the
     * start only.
     */
    fun initComScore() {
        isComScoreStarted = true
    }

    /** Runs the content updates on the "module_content" environment. */
    val updateManager: UpdateManager by lazy {
        UpdateManager(EnvironmentManager().getEnvironmentWithDefault(this, "module_content"))
    }

    /** The app's store of saved and cached content. */
    val cacheManager: CacheManager by lazy { CacheManager(this) }

    /** True while a background content update runs (BackgroundDataUpdateService, BackgroundClinicalUpdateService). */
    @Volatile
    var isBackgroundUpdateInProgress = false

    /** True while the device is on Wi-Fi. */
    fun isWifiConnected(): Boolean {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /** Sends the content updates' progress and results to [listener]. */
    fun listenForUpdates(listener: OnUpdateListener) {
        updateManager.setOnUpdateListener(listener)
    }

    /** The old Facebook session (sharing from the older screens), made on first use. */
    val facebookWrapper: FacebookWrapper by lazy { FacebookWrapper() }

    fun getFacebookToken(): String? = preferences.getString(KEY_FACEBOOK_TOKEN, null)

    fun storeFacebookToken(token: String?) = preferences.edit().putString(KEY_FACEBOOK_TOKEN, token).apply()

    fun getFacebookExpires(): Long = preferences.getLong(KEY_FACEBOOK_EXPIRES, 0)

    fun storeFacebookExpires(expires: Long) = preferences.edit().putLong(KEY_FACEBOOK_EXPIRES, expires).apply()

    fun getFacebookName(): String? = preferences.getString(KEY_FACEBOOK_NAME, null)

    fun storeFacebookName(name: String?) = preferences.edit().putString(KEY_FACEBOOK_NAME, name).apply()

    /** Forgets the Facebook sign-in (token, expiry and name) after a logout. */
    fun removeAuthentication() = preferences.edit()
        .remove(KEY_FACEBOOK_TOKEN).remove(KEY_FACEBOOK_EXPIRES).remove(KEY_FACEBOOK_NAME).apply()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The SSO session store reads its preferences through this context. It is made on the
        // session's first use, which set-ups below can already make (whether the user is signed
        // in): made without the context, it keeps no session at all.
        DefaultSessionStorage.context = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(raltelorAppObserver)
        // Where the drug and clinical reference content is installed.
        Constants.setDataDirectory(this)
        // The calculators' content is installed there too, under the host's file names.
        ContentDataManager.getInstance().setup(Constants.DIRECTORY_MAIN, RaltelorFilesProvider())
        // Firebase (remote config, analytics) from the app's Firebase options where present.
        FirebaseApp.initializeApp(this)
        // Facebook (the sign-in screen logs its events there): what facebook-core's init provider
        // does on a device, with the manifest's app settings; Robolectric makes no provider until
        // it is resolved. A second call is a no-op.
        FacebookSdk.sdkInitialize(this)
        startKoin {
            androidContext(this@RaltelorApplication)
            // The ads part's view model, which the drug page's Compose sections take from Koin.
            modules(module { viewModel { AdViewModel() } })
        }
        DependencyInjector.startDependency {
            injectorContext(this)
            // The quiz, home and what's-new preferences (fastFiveQuestion/di); the meta survey's client
            // and manager (survey/di).
            injectorModules(ffqNetworkModule, metaModule)
        }
        // Onboarding (content download, notification prompt): its Koin modules, which also give
        // sign-in its NetworkChecker.
        OnboardingConfig.initialize()
        // part: libs. The consent SDK must exist before OneTrustHelper starts and syncs it.
        OneTrustManager.initSDK(this)
        // part: appcore. Surveys: the SDK, its consent-driven traits and event logging.
        TalsanoHelper.init(this)
        // Sign-in and registration: the SSO environment follows "module_service" (set before the
        // SSO URLs are first built); registration's Koin modules are loaded into the context above.
        AuthenticationActivity.setupAuthComponent(this)
        RegistrationConfig.initialize(this)
        // Scribe: its Koin modules, environment ("module_scribe_ai"), remote config and the app's
        // support delegate.
        ScribeSettings.initialize(
            this,
            ScribeUtils.toScribeEnv(EnvironmentManager().getEnvironmentWithDefault(this, "module_scribe_ai")),
            RemoteConfig().mFirebaseRemoteConfig.getString("scribe_config"),
            SupportScribeManager(this)
        )
        // Dialer: its Koin modules with the app's support delegate (analytics and surveys through
        // RaltelorOmnitureHelper and TalsanoHelper), then its environment from "module_dialer".
        DialerConfig.initialize(this, SupportDialerManager)
        DialerUtils.setEnvironment()
        // Quizzes (eed): its Koin modules, on the "module_service" environment. The layout config
        // ("eed_config") reaches it from the hosts through EEDSettings.updateEEDValues.
        EEDSettings.initialize(
            this,
            EnvironmentManager().getEnvironmentWithDefault(this, "module_service"),
            null
        )
        // part: articles. Native articles: ArticleModule's Koin modules with the app's adapters
        // (links, save, analytics, share, read aloud, sign-in cookies, ads).
        ArticleLauncher.initialize(this)
        // part: aisearch. AI search: the session-expiry hook (renews the med_session cookie through
        // background sign-in) and the logging hook follow the resumed activity; the core gets its
        // context from the manifest's androidx.startup provider (ContextInitializer).
        initializeAiSearch(
            onSessionExpired = ConversationalAIHelper::handleOnSessionExpired,
            triggerFirebaseLogging = ConversationalAIHelper::handleFirebaseLoggingEvents
        )
        // part: ads. The ad SDK (Mobile Ads, its Koin module loaded into the Koin started above)
        // with the app's support, global ad data, event listeners and bidders.
        AdInitializationHelper.initAdSDK(this)
    }
}
