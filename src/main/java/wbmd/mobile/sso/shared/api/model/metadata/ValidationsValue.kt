/*
 * Keeps the validation's "default" JSON value untyped, so the accessors below can either read it
 * as a primitive string or decode it as a ValidationExt object.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import wbmd.mobile.sso.shared.utils.JsonHelper

@Serializable
data class ValidationsValue(
    @SerialName("default")
    val jsonElement: JsonElement? = null,
    val rules: List<RulesItem?>? = null
) {
    fun validationString(): String? {
        return (jsonElement as? JsonPrimitive)?.content
    }

    fun validationExt(): ValidationExt? {
        // Primitives and a missing value both yield null here, so only objects or arrays reach the
        // decoder.
        return jsonElement.takeIf { it !is JsonPrimitive }?.let {
            JsonHelper.safeDecodeJsonElement(ValidationExt.serializer(), it)
        }
    }
}
