/*
 * Serializable model pairing a default value, read from JSON key "default", with optional rules.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextFormUrl(
    @SerialName("default")
    val defaultValue: String? = null,

    val rules: List<RulesItem?>? = null
)
