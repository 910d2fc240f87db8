/*
 * Reads the environment name that EnvironmentManager gives for the dialer module and stores the
 * matching DialerEnvironment in DialerConfig.environment. setEnvironment needs a Context already
 * placed in DependencyInjector.dependencyMap, or it throws.
 */
package com.raltelor.android.dialer

import android.content.Context

import com.raltelor.android.util.DependencyInjector
import com.welrafen.environment.EnvironmentManager

import wbmd.mobile.dialer.config.DialerConfig
import wbmd.mobile.dialer.config.DialerEnvironment

object DialerUtils {
    fun setEnvironment() {
        // resolves the Context registered with the DependencyInjector
        val context: Context by lazy {
            val name = Context::class.java.simpleName
            // The map is keyed by simple class name, here "Context"; a missing or non-Context
            // entry throws IllegalStateException.
            DependencyInjector.dependencyMap[name] as? Context
                ?: throw IllegalStateException("No provider registered for type $name")
        }
        val dialerEnv = EnvironmentManager().getEnvironmentWithDefault(
            context,
            "module_dialer"
        ).toDialerEnv()
        DialerConfig.environment = dialerEnv
    }

    /**
     * Any name not listed falls back to DEV, the same as devint.
     */
    private fun String.toDialerEnv(): DialerEnvironment = when(this) {
        "environment_staging" -> DialerEnvironment.STAGING
        "environment_production" -> DialerEnvironment.PROD
        "environment_qa", "environment_qa00" -> DialerEnvironment.QA
        "environment_devint" -> DialerEnvironment.DEV
        else -> DialerEnvironment.DEV
    }

}
