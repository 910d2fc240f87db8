package wbmd.mobile.sso.shared.api.manager

import io.ktor.utils.io.core.toByteArray
import korlibs.crypto.HMAC
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.config.DefaultClientConfig
import wbmd.mobile.sso.shared.environment.ApiEnvironment
import wbmd.mobile.sso.shared.utils.PlatformDateUtils

/**
 * Generates the standard authentication headers required by the API.
 *
 * Signs the timestamp and client id with HMAC-SHA256 using the
 * environment's secret key.
 */
internal object HeaderGenerator {

    /**
     * Builds the map of authentication headers to be included in a request.
     *
     * Headers generated:
     * - `enc_data`: Base64-encoded HMAC-SHA256 of the payload `{{timestamp:...,client_id:...}}`.
     * - `timestamp`: GMT timestamp.
     * - `client_id`: Identifier of the client making the request.
     * - `accept`: Accepted response types.
     *
     * @param env The target [ApiEnvironment].
     * @return Map of header keys to values to attach to the request.
     */
    fun generateHeaders(env: ApiEnvironment = SSOSettings.apiEnvironment): Map<String, String> {
        val config = getConfig(env)
        // Read once so the signed payload and the timestamp header carry the same value.
        val timestamp = PlatformDateUtils().getGMTTimestamp()

        // The doubled braces are literal characters here, not template escapes. Any change to this
        // text changes the resulting hash.
        val payload = "{{timestamp:$timestamp,client_id:${config.clientId}}}"
        val hash = hmacSha256Base64(payload, config.secretKey)

        return mapOf(
            "enc_data" to hash,
            "timestamp" to timestamp,
            "client_id" to config.clientId,
            "accept" to "application/json, text/plain, */*"
        )
    }

    private fun getConfig(env: ApiEnvironment): Config {
        // The three QA environments share one configuration. Any environment not mapped here
        // throws IllegalArgumentException.
        val normalizedEnv = when (env) {
            ApiEnvironment.DEV01 -> DefaultClientConfig.Environment.DEV
            ApiEnvironment.QA01, ApiEnvironment.QA00, ApiEnvironment.QA02 -> DefaultClientConfig.Environment.QA
            ApiEnvironment.STAGING -> DefaultClientConfig.Environment.STAGING
            ApiEnvironment.PROD -> DefaultClientConfig.Environment.PROD
            else -> throw IllegalArgumentException("Unknown environment: $env")
        }
        val (clientId, secretKey) = DefaultClientConfig.getDefaults(normalizedEnv)
        return Config(clientId, secretKey)
    }

    private fun hmacSha256Base64(data: String, key: String): String {
        // Both strings are encoded as UTF-8. The 32-byte digest becomes 44 Base64 characters.
        val hmac = HMAC.hmacSHA256(key.toByteArray(), data.toByteArray())
        return hmac.base64
    }
}
