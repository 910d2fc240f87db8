package com.raltelor.android.capabilities.models

/** The consult feature's capabilities: its EULA and its named capabilities. Written from its callers. */
class CapabilitiesFeature {
    var eulaUrl: String? = null
    var eulaVersion: Int = 0
    val capabilities = HashMap<String, String>()

    fun addToCapabilities(key: String, value: String) {
        capabilities[key] = value
    }
}
