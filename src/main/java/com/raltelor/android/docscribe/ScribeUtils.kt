/*
 * Copies host configuration into the scribe module's static ScribeSettings. setScribeData reads
 * the "scribe_config" remote-config string and the module's environment name, maps that name
 * through toScribeEnv, and stores both. setDefault separately registers a default for
 * "scribe_enabled_v2" and passes the config back once that task finishes. Each call builds a new
 * RemoteConfig wrapper to reach the Firebase instance.
 */
package com.raltelor.android.docscribe

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.util.DependencyInjector
import com.welrafen.environment.EnvironmentManager
import wbmd.mobile.docscribe.config.ScribeEnvironment
import wbmd.mobile.docscribe.config.ScribeSettings

class ScribeUtils {
    companion object {
        @JvmStatic
        fun toScribeEnv(envStr: String): ScribeEnvironment {
            // Both QA spellings map to QA, so "environment_qa00" gives QA. Any unrecognised name
            // falls back to DEV, the same as "environment_devint".
            return when (envStr) {
                "environment_qa" -> ScribeEnvironment.QA
                "environment_qa00" -> ScribeEnvironment.QA
                "environment_staging" -> ScribeEnvironment.STAGING
                "environment_production" -> ScribeEnvironment.PROD
                "environment_devint" -> ScribeEnvironment.DEV
                else -> ScribeEnvironment.DEV
            }
        }

        @JvmStatic
        fun setDefault(completion: (FirebaseRemoteConfig) -> Unit) {
            val remoteConfig = RemoteConfig().mFirebaseRemoteConfig
            // The completion runs whether the defaults task succeeds or fails, because it is
            // attached as a complete listener and not as a success listener.
            remoteConfig.setDefaultsAsync(mapOf<String, Any>("scribe_enabled_v2" to true))
                .addOnCompleteListener { completion(remoteConfig) }
        }

        @JvmStatic
        fun setScribeData() {
            // Context is resolved lazily from the dependency map, keyed by its simple class name
            val context: Lazy<Context> = lazy {
                val key = Context::class.java.simpleName
                DependencyInjector.dependencyMap[key] as? Context
                    ?: throw IllegalStateException("No provider registered for type $key")
            }
            val remoteConfig = RemoteConfig().mFirebaseRemoteConfig
            val config: String = remoteConfig.getString("scribe_config")
            // Reading context.value forces the lazy lookup here, so a missing Context throws
            // before any settings are written.
            val resolvedEnv = toScribeEnv(EnvironmentManager().getEnvironmentWithDefault(context.value, "module_scribe_ai"))
            ScribeSettings.environment = resolvedEnv
            ScribeSettings.remoteConfig = config
            ScribeSettings.environment = resolvedEnv
        }
    }
}
