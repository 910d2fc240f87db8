/*
 * A serializable credential allowed for passkey sign-in: its id, type and transports, all
 * nullable.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class AllowCredentialModel(
    val id: String? = null,
    val type: String? = null,
    val transports: List<String?>? = null
)
