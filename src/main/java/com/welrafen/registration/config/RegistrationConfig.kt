/*
 * Sets up the registration library in a host app: initialize stores the theme manager, builds a
 * Koin module around the optional support delegate, then starts Koin or adds the library modules
 * to a running Koin. The client provider is written only after that, since clientProvider reads
 * and writes through RegPrefs resolved from Koin.
 */
package com.welrafen.registration.config

import android.app.Application
import com.welrafen.registration.delegates.DeepLinkHandlerDelegate
import com.welrafen.registration.delegates.RegistrationSupportDelegate
import com.welrafen.registration.di.registrationModule
import com.welrafen.registration.di.viewModelModule
import com.welrafen.registration.model.RegClientProvider
import com.welrafen.registration.util.RegPrefs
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
import wbmd.mobile.composetoolkit.theme.ThemeManager

object RegistrationConfig {
    private var themeManager: ThemeManager? = null
    private lateinit var constantsModule : Module

    fun getThemeManager() = themeManager

    fun setThemeManager(value: ThemeManager?) {
        themeManager = value
        // Mirrors the value into the library's own theme holder, so both stay in step when the
        // theme is set through this setter.
        com.welrafen.registration.view.theme.ThemeManager.customThemeManager = value
    }
    /**
     * Backed by RegPrefs, not a field, so any read or write before Koin has started fails.
     */
    var clientProvider: RegClientProvider
        get() = KoinPlatform.getKoin().get<RegPrefs>().client
        set(value) {
            val settings = KoinPlatform.getKoin().get<RegPrefs>()
            // Writes only when the value differs by equals, leaving prefs untouched on a repeat.
            if (settings.client != value) {
                settings.client = value
            }
        }

    /**
     * Call this at the top of your App class to ensure
     * that Koin is populated by all the library dependencies
     *
     * If you are using another dependency injection framework,
     * this function will also be an ideal place to load those modules and
     * begin startKoin call
     *
     * @param application Consumer App's Application instance
     * @param supportDelegate Provides deep link support for terms of use
     */

    fun initialize(
        application: Application,
        clientProvider: RegClientProvider? = null,
        supportDelegate: RegistrationSupportDelegate? = null,
        themeManager: ThemeManager? = null
    ) {
        this.setThemeManager(themeManager)
        initDependencyInjection(application, clientProvider, supportDelegate) {}
    }
    private fun initDependencyInjection(
        application: Application,
        clientProvider: RegClientProvider?,
        supportDelegate: RegistrationSupportDelegate?,
        completion: () -> Unit
    ) {
        val localModule = module {
            supportDelegate?.let {
                // One instance answers requests for both RegistrationSupportDelegate and
                // DeepLinkHandlerDelegate; a null delegate leaves the module empty.
                single<RegistrationSupportDelegate> { supportDelegate } binds arrayOf(DeepLinkHandlerDelegate::class)
            }
        }
        constantsModule = localModule

        // If the host already started Koin, a second startKoin would throw, so the modules are
        // loaded into the running instance.
        if(GlobalContext.getOrNull() != null) {
            this.loadAdditionalModules(constantsModule)
        } else {
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(registrationModule, viewModelModule, constantsModule)
            }
        }
        // Runs after Koin is ready because the setter resolves RegPrefs; null keeps the stored
        // client.
        clientProvider?.let {
            this.clientProvider = it
        }
        completion()
    }

    private fun loadAdditionalModules(constantsModule: Module) {
        loadKoinModules(listOf(registrationModule, viewModelModule, constantsModule))
    }
}
