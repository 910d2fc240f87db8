/*
 * Reads scribe settings from the JSON in ScribeConstants.remoteConfig. The getters return empty
 * lists or the default expiry when a field or the whole config is missing.
 */
package wbmd.mobile.docscribe.config

import com.google.gson.Gson

class RemoteConfigManager {

    companion object {
        private const val DEFAULT_EXPIRY_DURATION = "72 hours"
    }

    /**
     * Parsed on the first getter call, and a successful result is reused after that.
     */
    private val scribeConfig: ScribeConfig? by lazy { parseScribeConfig() }

    private fun parseScribeConfig(): ScribeConfig? {
        return Gson().fromJson(ScribeConstants.remoteConfig, ScribeConfig::class.java)
    }

    fun getScribeCheckRegex(): List<String> {
        return scribeConfig?.scribeCheck?.regex ?: emptyList()
    }

    fun getScribeKeywords(): List<String> {
        return scribeConfig?.scribeCheck?.keywords ?: emptyList()
    }

    fun getExpiryDuration(): String {
        return scribeConfig?.visitExpiration ?: DEFAULT_EXPIRY_DURATION
    }

}
