package com.raltelor.android.analytics.remoteconfig

import com.google.gson.Gson

/**
 * Reads the ads settings ("ad_config", JSON) from the remote config.
 */
object AdConfigManager {

    fun getADConfig(): AdRemoteConfigModel {
        val value = RemoteConfig().mFirebaseRemoteConfig.getString("ad_config")
        return parseADConfig(value)
    }

    /** An empty or invalid value gives the defaults (no exchange bidder, no extra targeting). */
    fun parseADConfig(value: String): AdRemoteConfigModel {
        return try {
            Gson().fromJson(value, AdRemoteConfigModel::class.java) ?: AdRemoteConfigModel()
        } catch (e: Exception) {
            AdRemoteConfigModel()
        }
    }
}
