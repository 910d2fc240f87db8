/*
 * Serializable holder of four optional strings; fields missing from decoded input default to null.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class ActDetails(
    val a: String? = null,

    val i: String? = null,

    val j: String? = null,

    val ct: String? = null
)
