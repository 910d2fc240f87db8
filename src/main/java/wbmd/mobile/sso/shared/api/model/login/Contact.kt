/*
 * A serializable contact location; each field defaults to null when the JSON lacks it.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val co: String? = null,
    val zipCode: String? = null,
    val city: String? = null
)
