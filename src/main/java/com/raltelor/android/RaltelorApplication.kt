package com.raltelor.android

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.raltelor.android.util.DependencyInjector
import com.welrafen.environment.EnvironmentManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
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

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@RaltelorApplication)
        }
        DependencyInjector.startDependency {
            injectorContext(this)
        }
        // Quizzes (eed): its Koin modules, on the "module_service" environment. The layout config
        // ("eed_config") reaches it from the hosts through EEDSettings.updateEEDValues.
        EEDSettings.initialize(
            this,
            EnvironmentManager().getEnvironmentWithDefault(this, "module_service"),
            null
        )
    }
}
