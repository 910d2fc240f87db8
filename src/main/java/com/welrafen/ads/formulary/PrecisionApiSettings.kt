package com.welrafen.ads.formulary

/**
 * Which precision server the formulary ad calls. [baseUrl], when set, replaces the environment's
 * URL (a local server in tests and development runs).
 */
class PrecisionApiSettings(
    var serviceEnvironment: PrecisionServerUrl = PrecisionServerUrl.PROD,
    var baseUrl: String? = null
) {
    companion object {
        /** The settings the formulary ads use. */
        var current = PrecisionApiSettings()
    }
}
