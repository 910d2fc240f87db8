/*
 * A WebAuthn user entry: id, name and display name, each optional.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class UserModel(
    val id: String? = null,
    val name: String? = null,
    val displayName: String? = null
)
