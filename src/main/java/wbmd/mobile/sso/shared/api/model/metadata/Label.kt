/*
 * A serializable label: the JSON "default" key fills defaultValue, with optional rule items that
 * may each be null.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Label(
    @SerialName("default")
    val defaultValue: String? = null,
    val rules: List<RulesItem?>? = null
)
