package com.welrafen.environment

import android.content.Context
import com.welrafen.environment.data.Environment
import com.welrafen.environment.data.Module
import java.util.ArrayList

/**
 * Keeps the environment chosen for each module ("module_*" key) in SharedPreferences. The modules
 * and their environments come from the [IEnvironmentConfig] the host sets in [config]; a module
 * that has no saved choice uses the environment marked active in the config, else production.
 */
class EnvironmentManager {

    companion object {
        private const val PREFERENCES = "com.welrafen.environment"

        /** The host's list of modules and environments, shown by the picker. */
        @JvmStatic
        var config: IEnvironmentConfig? = null
    }

    fun getModules(): ArrayList<Module>? = config?.getModules()

    /** The id of the environment saved for the module, or null when none was chosen. */
    fun getSavedEnvironment(context: Context, moduleId: String): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(moduleId, null)

    fun saveEnvironment(context: Context, moduleId: String, environment: Environment) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(moduleId, environment.id).apply()
    }

    /** The saved environment of the module, as listed by the config. */
    fun getEnvironment(context: Context, moduleId: String): Environment? {
        val environments = getModules()?.firstOrNull { it.id == moduleId }?.environments ?: return null
        val saved = getSavedEnvironment(context, moduleId)
        return environments.firstOrNull { it.id == saved } ?: environments.firstOrNull { it.isActive }
    }

    fun getEnvironmentWithDefault(context: Context, moduleId: String): String =
        getSavedEnvironment(context, moduleId)
            ?: getModules()?.firstOrNull { it.id == moduleId }?.environments?.firstOrNull { it.isActive }?.id
            ?: EnvironmentConstants.PRODUCTION
}
