/*
 * Pairs an optional default string, read from JSON key "default", with nullable rule items.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing keys still decode.
 */
@Serializable
data class Show(
    @SerialName("default")
    val defaultValue: String? = null,
    val rules: List<RulesItem?>? = null
)
