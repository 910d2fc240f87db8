/*
 * Entry point for the dialer: initialize sets up Koin and registers the lifecycle observer, and
 * every other member resolves its objects, mostly DialerPrefs, from the global Koin root scope on
 * each access, so initialize must run first. When Koin is already running, the dialer's modules
 * are loaded into it rather than starting a new one.
 */
@file:OptIn(KoinInternalApi::class)

package wbmd.mobile.dialer.config

import android.app.Application
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.SupportDelegate
import wbmd.mobile.dialer.delegates.TalsanoDelegate
import wbmd.mobile.dialer.delegates.ViewEventsDelegate
import wbmd.mobile.dialer.di.appModule
import wbmd.mobile.dialer.di.networkModule
import wbmd.mobile.dialer.di.viewModelModule
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.ui.navigation.Navigation
import wbmd.mobile.dialer.ui.theme.DialerTheme

object DialerConfig {
    /**
     * A getter, not a stored field: each access resolves again, so nothing is looked up before
     * Koin is set up.
     */
    private val twilioCallManager: TwilioCallManager get() = KoinPlatform.getKoin().scopeRegistry.rootScope.get()
    /**
     * The qualifier must match the name the navigator is bound under in a loaded module.
     */
    private val navigator: Navigator get() = KoinPlatform.getKoin().scopeRegistry.rootScope.get(named(NAVIGATOR_NAME))
    /**
     * Assigned in initDependencyInjection; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var constantsModule: Module

    var environment: DialerEnvironment
        get() {
            return KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>().environment
        }
        set(value) {
            val prefs = KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>()
            // Writes only on change, so assigning the current value leaves the stored preference
            // untouched.
            if (prefs.environment != value) {
                prefs.environment = value
            }
        }

    var showContacts: Boolean
        get() {
            return KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>().showContacts
        }
        set(value) {
            val prefs = KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>()
            if (prefs.showContacts != value) {
                prefs.showContacts = value
            }
        }

    /**
     * The observer is registered in the completion callback, after the modules are loaded, because
     * its constructor argument is resolved from Koin.
     */
    fun initialize(application: Application, supportDelegate: SupportDelegate? = null) {
        initDependencyInjection(application, supportDelegate) {
            initLifeCycleCallbacks()
        }
    }

    private fun initLifeCycleCallbacks() {
        // Process-wide lifecycle: onStop arrives after the app's last activity stops, and onStart
        // arrives when the first one starts.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(twilioCallManager))
    }

    private fun initDependencyInjection(
        application: Application,
        supportDelegate: SupportDelegate?,
        completion: () -> Unit
    ) {
        // One support delegate instance also serves the analytics, Talsano and view-events
        // delegate types; with null, none of these is bound.
        constantsModule = module {
            if (supportDelegate != null) {
                single<SupportDelegate> { supportDelegate } binds arrayOf(
                    AnalyticsDelegate::class,
                    TalsanoDelegate::class,
                    ViewEventsDelegate::class
                )
            }
        }

        // A global Koin already running, started by the host app or an earlier initialize, gets
        // the same modules loaded in; otherwise Koin starts with the application as Android
        // context.
        if (GlobalContext.getOrNull() != null) {
            loadAdditionalModules(constantsModule)
        } else {
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(
                    appModule,
                    viewModelModule,
                    networkModule,
                    constantsModule
                )
            }
        }
        completion()
    }

    private fun loadAdditionalModules(constantsModule: Module) {
        loadKoinModules(
            listOf(
                appModule,
                viewModelModule,
                networkModule,
                constantsModule
            )
        )
    }

    /**
     * Like the other preference helpers, this fetches DialerPrefs anew and needs initialize to
     * have run.
     */
    fun clearPhoneList() {
        KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>().clearPhoneList()
    }

    fun clearFirstCall() {
        KoinPlatform.getKoin().scopeRegistry.rootScope.get<DialerPrefs>().clearFirstCall()
    }



    @Composable
    fun DialerView(
        onFinish: () -> Unit,
        navigationButton: (@Composable () -> Unit)? = null,
        actions: @Composable RowScope.() -> Unit = {},
        backDefault: () -> Unit = {}
    ) {
        DialerTheme {
            // Runs whenever this content recomposes, handing the current composition's Context to
            // the call manager each time.
            twilioCallManager.setActivityAndStart(LocalContext.current)
            Navigation(navigator, navigationButton, actions, backDefault) {
                onFinish()
            }
        }
    }
}
