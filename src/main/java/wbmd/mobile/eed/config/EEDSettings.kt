/*
 * Configures the library: initialize turns the environment string into an EEDEnvironment, writes
 * all four settings into GlobalConstants, and registers the same values as named Koin singletons
 * next to the app, network and view-model modules. The updateEEDValues overloads later rewrite
 * only GlobalConstants, so anything already resolved from Koin keeps the values initialize
 * registered. Koin is started here unless a running instance already exists, in which case the
 * modules are added to it.
 */
package wbmd.mobile.eed.config

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.eed.di.appModule
import wbmd.mobile.eed.di.networkModule
import wbmd.mobile.eed.di.viewModelModule
import wbmd.mobile.eed.service.EEDEnvironment
import wbmd.mobile.eed.service.toEEDEnvironment

class EEDSettings {
    companion object {
        fun initialize(application: Application,
                       environment: String? = null,
                       remoteConfigStr: String? = null,
                       isScribeAvailable: Boolean = false,
                       isTargetUser: Boolean = false
        ) {
            // A null environment falls back to PROD; any other string is mapped by
            // toEEDEnvironment, and a null result from it also gives PROD.
            val appEnv = environment?.toEEDEnvironment ?: EEDEnvironment.PROD
            initDependencyInjection(application, appEnv, remoteConfigStr, isScribeAvailable, isTargetUser)
        }

        fun updateEEDValues(remoteConfigStr: String? = null,
                        env: String? = null,
                        scribeAvailable: Boolean = false,
                        targetUser: Boolean = false) {
            // Omitted arguments reset to their defaults, so a call passing only remoteConfigStr
            // also sets environment back to PROD and both flags to false.
            GlobalConstants.environment = env?.toEEDEnvironment ?: EEDEnvironment.PROD
            GlobalConstants.remoteConfig = remoteConfigStr
            GlobalConstants.isScribeAvailable = scribeAvailable
            GlobalConstants.isTargetUser = targetUser
        }

        /**
         * Touches only the target-user flag and leaves the environment, remote config and scribe
         * flag as they were.
         */
        fun updateEEDValues(targetUser: Boolean = false) {
            GlobalConstants.isTargetUser = targetUser
        }

        private fun initDependencyInjection(application: Application,
                                            appEnv: EEDEnvironment,
                                            remoteConfigStr: String?,
                                            scribeAvailable: Boolean = false,
                                            targetUser: Boolean = false) {
            GlobalConstants.environment = appEnv
            GlobalConstants.remoteConfig = remoteConfigStr
            GlobalConstants.isScribeAvailable = scribeAvailable
            GlobalConstants.isTargetUser = targetUser
            // Each value is bound under a string qualifier, so a consumer resolves it with the
            // matching constant, e.g. named(EED_ENV) for the environment.
            loadModules(application, module {
                    single(qualifier = named(EED_ENV)) { appEnv }
                    single(qualifier = named(EED_REMOTE_CONFIG)) { remoteConfigStr }
                    single(qualifier = named(EED_SCRIBE_AVAILABLE)) { scribeAvailable }
                    single(qualifier = named(IS_TARGET_USER)) { targetUser }
                }
            )
        }

        // Adds the modules to a running Koin instance, or starts Koin with them if none exists yet
        private fun loadModules(application: Application, constantModule: Module) {
            // In this branch androidContext is not set here, so the Android context is whatever
            // the existing Koin instance was started with.
            if (GlobalContext.getOrNull() != null) {
                loadKoinModules(
                    listOf(appModule, constantModule, networkModule, viewModelModule)
                )
            } else {
                startKoin {
                    androidLogger(Level.ERROR)
                    androidContext(application)
                    modules(appModule, constantModule, networkModule, viewModelModule)
                }
            }
        }

        /**
         * These strings are the Koin qualifiers; renaming one breaks any lookup that still uses
         * the old string.
         */
        const val EED_ENV = "eed_env"
        const val EED_REMOTE_CONFIG = "eed_config"
        const val EED_SCRIBE_AVAILABLE = "eed_scribe_enable"
        const val IS_TARGET_USER = "isTargetUser"
    }
}
