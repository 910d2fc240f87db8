package com.raltelor.android

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import com.raltelor.android.dialer.DialerUtils
import com.raltelor.android.talsano.TalsanoHelper
import com.raltelor.android.util.DependencyInjector
import com.welrafen.onetrust.manager.OneTrustManager
import com.welrafen.environment.EnvironmentManager
import com.welrafen.registration.config.RegistrationConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import wbmd.mobile.sso.shared.session.DefaultSessionStorage
import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.eed.config.EEDSettings
import com.raltelor.android.util.androidContext as injectorContext

/**
 * The program's Application: starts Koin and the app's own [DependencyInjector] once, then the
 * set-up of each part that the program hosts.
 */
class RaltelorApplication : Application() {

    companion object {
        private lateinit var instance: RaltelorApplication

        @JvmStatic
        fun get(): RaltelorApplication = instance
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

    override fun onCreate() {
        super.onCreate()
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(raltelorAppObserver)
        // Where the drug and clinical reference content is installed.
        Constants.setDataDirectory(this)
        // Firebase (remote config, analytics) from the app's Firebase options where present.
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@RaltelorApplication)
        }
        DependencyInjector.startDependency {
            injectorContext(this)
        }
        // part: libs. The consent SDK must exist before OneTrustHelper starts and syncs it.
        OneTrustManager.initSDK(this)
        // part: appcore. Surveys: the SDK, its consent-driven traits and event logging.
        TalsanoHelper.init(this)
        // Sign-in and registration: the SSO session store reads its preferences through this
        // context; registration's Koin modules are loaded into the context above.
        DefaultSessionStorage.context = this
        RegistrationConfig.initialize(this)
        // Dialer: its Koin modules, then its environment from "module_dialer". The app's support
        // delegate (SupportDialerManager) reports through RaltelorOmnitureHelper and TalsanoHelper,
        // which are not in the build yet; until they are, the dialer runs without one.
        DialerConfig.initialize(this)
        DialerUtils.setEnvironment()
        // Quizzes (eed): its Koin modules, on the "module_service" environment. The layout config
        // ("eed_config") reaches it from the hosts through EEDSettings.updateEEDValues.
        EEDSettings.initialize(
            this,
            EnvironmentManager().getEnvironmentWithDefault(this, "module_service"),
            null
        )
    }
}
