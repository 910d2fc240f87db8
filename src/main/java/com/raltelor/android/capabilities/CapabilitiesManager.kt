package com.raltelor.android.capabilities

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltelor.android.capabilities.models.CapabilitiesFeature
import com.raltelor.android.capabilities.parser.CapabilitiesParser

/**
 * The consult feature's capabilities, read from the remote config's JSON (key "consult_capabilities",
 * [CapabilitiesParser]) once per process. Written from its callers.
 */
class CapabilitiesManager private constructor() {

    private var capabilities: CapabilitiesFeature? = null

    fun updateCapabilitiesIfNecessary() {
        if (capabilities == null) {
            capabilities = CapabilitiesParser.parseConsultCapabilitiesFromFirebase(
                FirebaseRemoteConfig.getInstance().getString("consult_capabilities")
            )
        }
    }

    /** True when the remote config names capabilities of the consult feature. */
    fun isConsultFeatureAvailable(): Boolean {
        updateCapabilitiesIfNecessary()
        return capabilities?.capabilities?.isNotEmpty() == true
    }

    /** Opens the consult screens. Route left out of the build: the consult screens are not built. */
    fun startConsultActivity(fromHome: Boolean) {
    }

    /** Opens the consult post at [link]. Route left out of the build: the consult screens are not built. */
    fun startConsultActivity(link: String?, fromHome: Boolean) {
    }

    companion object {
        private val instance = CapabilitiesManager()

        @JvmStatic
        fun getInstance(context: Context?): CapabilitiesManager = instance
    }
}
