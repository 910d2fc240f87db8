/*
 * A serializable profession entry: an id and its description, both optional.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Profession(
    val id: String? = null,
    val desc: String? = null
)
