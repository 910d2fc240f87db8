/*
 * A serializable credential parameter: a type and a COSE algorithm number.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class PubKeyCredParamModel(
    val type: String? = null,
    val alg: Int? = null
)
