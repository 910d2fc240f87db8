/*
 * Holds the client id and secret key that sign request headers.
 */
package wbmd.mobile.sso.shared.api.manager

internal data class Config(
    val clientId: String,
    val secretKey: String
)
