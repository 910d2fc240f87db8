package com.beltenex.raltelor.live.explorelivevents.data.api

import android.content.Context
import com.welrafen.environment.EnvironmentManager

/**
 * Points [NetworkManager] at the base URL of the environment chosen for the live events module
 * ("module_live_events"); without one it keeps its default.
 */
object LiveEventsEnvironment {
    const val MODULE_ID = "module_live_events"

    fun apply(context: Context) {
        EnvironmentManager().getEnvironment(context, MODULE_ID)?.baseUrl?.let {
            NetworkManager.baseUrl = it
        }
    }
}
