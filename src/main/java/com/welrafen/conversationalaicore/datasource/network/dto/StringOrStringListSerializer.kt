/*
 * Decodes a JSON field into List<String> whether the server sends an array, a single string or
 * null, and always encodes it back as a plain list.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Reads a field that the server sends either as one string or as a list of strings.
 */
internal object StringOrStringListSerializer : KSerializer<List<String>> {
    private val listSerializer = ListSerializer(String.serializer())

    /**
     * Uses the list's descriptor, so the field is described as a list of strings.
     */
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<String> {
        // Decoders other than JSON get the plain list format, with no single-string fallback.
        val input = decoder as? JsonDecoder ?: return listSerializer.deserialize(decoder)
        // For example, ["a", 1, null, {}] gives ["a", "1"], since numbers keep their text and
        // nulls and objects are dropped; "a" gives ["a"]; null or an object gives an empty list.
        return when (val element = input.decodeJsonElement()) {
            is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            is JsonNull -> emptyList()
            is JsonPrimitive -> listOfNotNull(element.contentOrNull)
            else -> emptyList()
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>) {
        // A single string read in is written back out as a one-element array.
        listSerializer.serialize(encoder, value)
    }
}
