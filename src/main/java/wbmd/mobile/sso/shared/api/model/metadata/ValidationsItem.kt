/*
 * Serializable validation entry with an error message and a type, whose JSON key "value" fills
 * validationsValue.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidationsItem(
    val errorMessage: String? = null,
    val type: String? = null,
    @SerialName("value")
    val validationsValue: ValidationsValue? = null
)
