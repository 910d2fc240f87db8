/*
 * Parses a JSON array of screen configurations with Gson into a list of ScreenConfig.
 */
package wbmd.mobile.eed.core

import com.google.gson.Gson
import wbmd.mobile.eed.config.GlobalConstants

class RemoteConfig {
    fun fetchScreenConfigs(remoteConfig: String?): List<ScreenConfig> {
        // A null argument falls back to GlobalConstants.remoteConfig, and any parse failure or
        // null result yields an empty list.
        return parseScreenConfigs(remoteConfig ?: GlobalConstants.remoteConfig) ?: emptyList()
    }

    private fun parseScreenConfigs(jsonData: String?): List<ScreenConfig>? {
        if (jsonData == null) return null
        return try {
            val gson =   Gson()
            gson.fromJson(jsonData, Array<ScreenConfig>::class.java)!!.toList()
        } catch (e: Exception) {
            println("error: $e")
            null
        }
    }
}
