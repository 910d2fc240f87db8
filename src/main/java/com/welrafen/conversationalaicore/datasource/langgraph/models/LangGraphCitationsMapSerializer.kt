package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Serializer for a map of citation groups that reads a JSON array in place of the object
 * as an empty map.
 */
object LangGraphCitationsMapSerializer : JsonTransformingSerializer<Map<String, LangGraphCitationsResponse.CitationGroup>>(
    MapSerializer(String.serializer(), LangGraphCitationsResponse.CitationGroup.serializer())
) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Any array is replaced by an empty object
        return if (element is JsonArray) {
            // Array contents are discarded even when non-empty, so citation groups sent as an
            // array are lost rather than decoded.
            JsonObject(emptyMap())
        } else {
            // Objects pass through unchanged to the map decoder.
            element
        }
    }
}
