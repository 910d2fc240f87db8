/*
 * Gson target for the remote config JSON, parsed by ScribeRemoteConfigManager from
 * ScribePrefs.remoteConfig.
 */
package wbmd.mobile.docscribe.config

import com.google.gson.annotations.SerializedName

data class ScribeConfig(
    @SerializedName("scribecheck") val scribeCheck: ScribeCheck,
    @SerializedName("visitExpiryDateString") val visitExpiration: String,
)
