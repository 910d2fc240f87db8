/*
 * A serializable key-value pair; both fields are nullable, so JSON missing either still decodes.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Attribute(
    val key: String? = null,
    val value: String? = null
)
