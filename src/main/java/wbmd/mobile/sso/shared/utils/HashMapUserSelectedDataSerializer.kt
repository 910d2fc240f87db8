/*
 * Converts a HashMap of UserSelectedData to and from a single JSON object and works only with the
 * Json format. Encoding builds a JsonObject, writing each kept entry either as one primitive or as
 * an array of non-blank values. Decoding reads the object back, using each JSON key as the data
 * key and turning arrays or comma-separated strings into value lists.
 */
package wbmd.mobile.sso.shared.utils

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

import wbmd.mobile.sso.shared.api.model.UserSelectedData

internal object HashMapUserSelectedDataSerializer : KSerializer<HashMap<String, UserSelectedData>> {
    /**
     * The descriptor declares a MAP kind, but both directions go through JsonElement instead of
     * element-by-element encoding.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "HashMap<String,UserSelectedData>",
        StructureKind.MAP
    )

    override fun serialize(encoder: Encoder, value: HashMap<String, UserSelectedData>) {
        if (encoder !is JsonEncoder) throw IllegalArgumentException("This serializer only works with Json format")

        // The whole object is built in memory first, then written in one call, so a thrown
        // exception leaves nothing written.
        val jsonObject = buildJsonObject {
            value.forEach { (key, data) ->
                val values = data.dataValues?.filter { it.isNotBlank() }

                // Entries without a key and without non-blank values are skipped
                if (!data.dataKey.isNullOrEmpty() || !values.isNullOrEmpty()) {
                    when {
                        // With passAsArray false, the entry becomes one primitive taken from
                        // dataForReg.
                        !data.passAsArray -> {
                            put(key, JsonPrimitive(data.dataForReg))
                        }
                        else -> {
                            // Blank values have already been removed, so ["a", " "] is written as
                            // ["a"]; if dataValues is null, an empty array is written.
                            put(key, JsonArray(values?.map { JsonPrimitive(it) } ?: emptyList()))
                        }
                    }
                }
            }
        }
        encoder.encodeJsonElement(jsonObject)
    }

    override fun deserialize(decoder: Decoder): HashMap<String, UserSelectedData> {
        if (decoder !is JsonDecoder) throw IllegalArgumentException("This serializer only works with Json format")

        val jsonElement = decoder.decodeJsonElement()
        if (jsonElement !is JsonObject) throw SerializationException("Expected JsonObject for HashMap<String,UserSelectedData>")

        val result = hashMapOf<String, UserSelectedData>()

        // Each JSON key becomes both the map key and the dataKey of the rebuilt entry.
        jsonElement.forEach { (key, element) ->
            val data = when (element) {
                is JsonArray -> {
                    // JSON nulls inside the array are dropped, and an array left empty becomes a
                    // null list; a nested object or array element makes jsonPrimitive throw.
                    val list = element.mapNotNull { it.jsonPrimitive.contentOrNull }.ifEmpty { null }
                    UserSelectedData(key, list)
                }
                is JsonPrimitive -> {
                    val content = element.contentOrNull
                    // A JSON null or an empty string yields an entry with no values.
                    if (content.isNullOrEmpty()) {
                        UserSelectedData(key, null as List<String>?)
                    } else {
                        // A string such as "cardiology, oncology" splits into ["cardiology",
                        // "oncology"], while "cardiology" gives one item; numbers and booleans
                        // arrive as their text.
                        val list = content.split(",").map { it.trim() }
                        if (list.size == 1) {
                            // Creates UserSelectedData(dataKey, dataValue: String)
                            UserSelectedData(key, list[0])
                        } else {
                            // Creates UserSelectedData(dataKey, dataValues: List<String>)
                            UserSelectedData(key, list)
                        }
                    }
                }
                else -> {
                    // Any JSON object value stops decoding of the whole map.
                    throw SerializationException("Unsupported JSON element for key $key: $element")
                }
            }
            result[key] = data
        }

        return result
    }
}
