/*
 * Exposes Scribe check lists and visit expiry from the remote config JSON stored in ScribePrefs,
 * parsed by Gson on first access through the lazy scribeConfig.
 */
package wbmd.mobile.docscribe.config

import com.google.gson.Gson
import org.koin.java.KoinJavaComponent.inject

open class ScribeRemoteConfigManager {

  companion object {
    private const val DEFAULT_EXPIRY_DURATION = "72 hours"
  }

  /**
   * Parsed once per instance, so later writes to remoteConfig go unseen; Gson returns null for an
   * empty string, sending every getter to its fallback.
   */
  private val scribeConfig by lazy { parseScribeConfig() }

  private fun parseScribeConfig(): ScribeConfig? {

    val scribePrefs by inject<ScribePrefs>(ScribePrefs::class.java)
    return Gson().fromJson(
      scribePrefs.remoteConfig,
      ScribeConfig::class.java,
    )
  }

  fun getScribeCheckRegex(): List<String> {
    return scribeConfig?.scribeCheck?.regex ?: emptyList()
  }

  fun getScribeKeywords(): List<String> {
    return scribeConfig?.scribeCheck?.keywords ?: emptyList()
  }

  open fun getExpiryDuration(): String {
    return scribeConfig?.visitExpiration ?: DEFAULT_EXPIRY_DURATION
  }
}
