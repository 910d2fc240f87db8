/*
 * Plain pair of device id and caller id; equality and hashing compare both fields.
 */
package wbmd.mobile.dialer.domain.models

data class DialerTokenRequest(
    val deviceId: String,
    val callerId: String
)
