package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import wbmd.mobile.sso.shared.utils.JsonHelper

/**
 * Each accessor reads "value" as one shape; a different shape gives null.
 */
@Serializable
data class RulesItem(

    @SerialName("value")
    val jsonElement: JsonElement? = null,
    val condition: Condition? = null
) {

    /*
         It could be String, Map, ValueItem or list of mapped values for ValueItems List
     */
    fun getErrorMessageValue(): String? = valueMap()?.get("errorMessage")

    fun valueString(): String? {
        // JSON null is a primitive, so it yields the text "null".
        return (jsonElement as? JsonPrimitive)?.content
    }

    /*
    If value type is "object" - maps each key to its primitive content
    */
     fun valueMap(): HashMap<String, String>? {
        // Throws, not null, if any entry's value is an object or array.
        return (jsonElement as? JsonObject)?.entries?.associateTo(HashMap()) { Pair(it.key, it.value.jsonPrimitive.content) }
    }

    /**
     * If value type is an array - decodes each entry as a ValueItem, skipping entries that fail to decode
    */
     fun valueItemList(): List<ValueItem>? {
        return (jsonElement as? JsonArray)?.mapNotNull {
             JsonHelper.safeDecodeJsonElement(ValueItem.serializer(), it)
        }
    }

    fun validationExt(): ValidationExt? {
        // Objects and arrays both go to the decoder.
        if (jsonElement is JsonElement && jsonElement !is JsonPrimitive) {
            return JsonHelper.safeDecodeJsonElement(ValidationExt.serializer(), jsonElement)
        }
        return null
    }
}
