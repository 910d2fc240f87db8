package com.raltelor.android.activity.events

import android.content.Context
import com.welrafen.environment.EnvironmentManager

object LiveEventUtils {

    fun getEnvironmentId(context: Context): String {
        val environmentString = EnvironmentManager().getEnvironmentWithDefault(context, "module_live_events")
        // Any unrecognised environment string falls back to PRODUCTION; both "environment_qa00"
        // and "environment_qa" resolve to QA.
        val environment =  when ( environmentString ){
            "environment_staging" -> Environment.STAGING
            "environment_production"-> Environment.PRODUCTION
            "environment_qa00" -> Environment.QA
            "environment_qa" -> Environment.QA
            "environment_devint" -> Environment.DEVINT
            else -> Environment.PRODUCTION
        }
        return environment.value
    }
    
    
    /**
     * Each value is the string getEnvironmentId returns for that environment.
     */
    enum class Environment(
        val value: String
    ) {
        DEVINT("devint"),
        QA("qa"),
        STAGING("staging"),
        PRODUCTION("")
    }
}
