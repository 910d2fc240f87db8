/*
 * Sets up dependency injection for the Scribe library and keeps its environment and remote config
 * in ScribePrefs. initialize defaults the environment to PROD and builds a module holding the
 * optional host delegate. It then either starts Koin with the library modules or loads them into a
 * Koin context that is already running. Both properties resolve ScribePrefs from Koin on every
 * access, so they work only after initialize.
 */
package wbmd.mobile.docscribe.config

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.FirebaseDelegate
import wbmd.mobile.docscribe.delegates.PasskeyResponseDelegate
import wbmd.mobile.docscribe.delegates.SupportDelegate
import wbmd.mobile.docscribe.delegates.TalsanoDelegate
import wbmd.mobile.docscribe.delegates.UIDelegate
import wbmd.mobile.docscribe.di.appModule
import wbmd.mobile.docscribe.di.networkModule
import wbmd.mobile.docscribe.di.viewModelModule

object ScribeSettings {
    const val SCRIBE_REMOTE_CONFIG = "scribe_config"
    /**
     * Reassigned on each initialize call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var constantsModule: Module
    var environment
        get() = KoinPlatform.getKoin().get<ScribePrefs>().environment
        set(value) {
            val pref = KoinPlatform.getKoin().get<ScribePrefs>()
            // Writes only when the value differs, which avoids redundant preference writes.
            if (pref.environment != value) {
                pref.environment = value
            }
        }
    var remoteConfig
        get() = KoinPlatform.getKoin().get<ScribePrefs>().remoteConfig
        set(value) {
            val pref = KoinPlatform.getKoin().get<ScribePrefs>()
            if (pref.remoteConfig != value) {
                pref.remoteConfig = value
            }
        }

    fun initialize(
        application: Application,
        environment: ScribeEnvironment? = null,
        remoteConfigStr: String? = null,
        supportDelegate: SupportDelegate? = null,
    ) {
        initDependencyInjection(
            application = application,
            appEnv = environment ?: ScribeEnvironment.PROD,
            remoteConfigStr = remoteConfigStr,
            supportDelegate = supportDelegate,
        )
    }

    private fun initDependencyInjection(
        application: Application,
        appEnv: ScribeEnvironment,
        remoteConfigStr: String?,
        supportDelegate: SupportDelegate?,
    ) {
        constantsModule = module {
            // With a null delegate this module is empty, so it registers none of the delegate
            // interfaces.
            if (supportDelegate != null) {
                // One definition, also resolvable as each of the delegate interfaces
                single<SupportDelegate> { supportDelegate } binds arrayOf(
                    AnalyticsDelegate::class,
                    UIDelegate::class,
                    TalsanoDelegate::class,
                    PasskeyResponseDelegate::class,
                    FirebaseDelegate::class,
                )
            }
        }
        // A non-null context means Koin was already started, for example by the host app or an
        // earlier initialize. Calling startKoin again would throw
        // KoinApplicationAlreadyStartedException.
        if (GlobalContext.getOrNull() != null) {
            loadAdditionalModules(
                module = constantsModule,
            )
        } else {
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(
                    appModule,
                    networkModule,
                    viewModelModule,
                    constantsModule,
                )
            }
        }
        // Set only after Koin is up, because the setters resolve ScribePrefs from Koin. A null
        // config is stored as an empty string.
        this.remoteConfig = remoteConfigStr.orEmpty()
        this.environment = appEnv
    }

    /**
     * Loads the same module list that the startKoin path uses, so both paths end with the same
     * definitions in the running context.
     */
    private fun loadAdditionalModules(module: Module) {
        loadKoinModules(
            listOf(
                appModule,
                networkModule,
                viewModelModule,
                module,
            )
        )
    }
}
