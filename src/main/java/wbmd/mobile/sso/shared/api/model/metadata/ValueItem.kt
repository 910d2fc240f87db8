/*
 * Serializable key/value pair in which both fields are null when the JSON leaves them out.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.Serializable

@Serializable
data class ValueItem(

    val value: String? = null,

    val key: String? = null
)
