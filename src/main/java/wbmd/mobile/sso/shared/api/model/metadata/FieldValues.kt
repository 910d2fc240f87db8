/*
 * Holds a field's "default" JSON value and its rules, and reads that value in one of three shapes:
 * as a list of items, as a single string, or as a string map. A further reader pulls message items
 * out of the value, and lookup by code builds on it. Each reader returns null when the value has a
 * different shape, except the message reader, which returns an empty list.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import wbmd.mobile.sso.shared.utils.JsonHelper

@Serializable
data class FieldValues(
    @SerialName("default")
    val jsonElement: JsonElement? = null,
    val rules: List<RulesItem?>? = null
) {
    /**
     * Bare primitives are wrapped as ValueItem content, while other elements go through
     * JsonHelper. JSON nulls and elements that fail to decode are dropped, so ["a", null] gives
     * one item.
     */
    fun valueList(): List<ValueItem>? {
        if (jsonElement == null) {
            return null
        }
        val jsonArray = jsonElement as? JsonArray
        if (jsonArray == null) {
            return null
        }

        return jsonArray.mapNotNull {
            if (it is JsonPrimitive) {
                it.contentOrNull?.let { content -> ValueItem(value = content) }
            } else {
                JsonHelper.safeDecodeJsonElement(ValueItem.serializer(), it)
            }
        }
    }

    /**
     * A JSON null primitive yields its content, the text "null", rather than Kotlin null.
     */
    fun valueString(): String? {
        if (jsonElement == null) {
            return null
        }
        val primitiveObject = jsonElement as? JsonPrimitive
        if (primitiveObject == null) {
            return null
        }
        return primitiveObject.content
    }

    fun valueMap(): HashMap<String, String>? {
        if (jsonElement == null) {
            return null
        }
        val jsonObject = jsonElement as? JsonObject
        if (jsonObject == null) {
            return null
        }
        val map = hashMapOf<String, String>()
        jsonObject.entries.forEach {
            // jsonPrimitive throws when an entry holds an object or array, so such a value makes
            // this call throw instead of returning null.
            map[it.key] = it.value.jsonPrimitive.content
        }
        return map
    }

    fun valueToMessages(): List<MsgsItem> {
        if (jsonElement == null) {
            return emptyList()
        }
        /**
         * jsonElement = [
         *     {
         *         "msgs": [
         *             { "code": 1, ... },
         *             { "code": 2, ... },
         *             ...
         *         ]
         *     }
         * ]
         */
        val list = mutableListOf<MsgsItem>()
        val jsonArray = jsonElement as? JsonArray ?: return emptyList()
        jsonArray.forEach {
            // Entries that are not objects, or that lack a "msgs" array, are skipped. Messages
            // that fail to decode are dropped.
            val jsonObject = it as? JsonObject ?: return@forEach
            val messageArray = jsonObject["msgs"] as? JsonArray ?: return@forEach
            messageArray.forEach { message ->
                JsonHelper.safeDecodeJsonElement(MsgsItem.serializer(), message)?.let { msg ->
                    list.add(msg)
                }
            }
        }
        return list
    }

    /**
     * Re-parses the whole value on each call and returns the first message with that code, or null
     * if none matches.
     */
    fun getMessageByCode(code: Int) = valueToMessages().firstOrNull { it.code == code }
}
