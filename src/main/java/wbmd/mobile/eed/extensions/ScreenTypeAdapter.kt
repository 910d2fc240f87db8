package wbmd.mobile.eed.extensions

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import wbmd.mobile.eed.core.EEDScreenType

/**
 * A custom Gson TypeAdapter for [EEDScreenType] enum.
 *
 * This class provides custom logic for serializing and deserializing [EEDScreenType] objects to and from JSON.
 *
 * @constructor Creates an instance of [ScreenTypeAdapter]
 */
class ScreenTypeAdapter : TypeAdapter<EEDScreenType>() {
    /**
     * Writes a JSON object for the given [EEDScreenType] object.
     *
     * @param out The JsonWriter to which the JSON representation of the [EEDScreenType] object should be written.
     * @param value The [EEDScreenType] object for which a JSON representation should be created.
     */
    override fun write(out: JsonWriter?, value: EEDScreenType?) {
        if (value != null) {
            // Writes jsonValue, the field read matches on, so screen types round-trip when
            // jsonValue strings are distinct.
            out?.value(value.jsonValue)
        } else {
            out?.nullValue()
        }
    }

    /**
     * Reads a JSON object from the given input and returns a new [EEDScreenType] object.
     *
     * @param reader The [JsonReader] from which the JSON representation of a [EEDScreenType] object should be read.
     * @return The [EEDScreenType] object read from the [JsonReader].
     */
    override fun read(reader: JsonReader?): EEDScreenType {
        // A null reader and any token other than null or string fall back to SEARCH.
        return when (reader?.peek()) {
            JsonToken.NULL -> {
                // Consumes the null token so the reader advances.
                reader.nextNull()
                EEDScreenType.SEARCH
            }
            JsonToken.STRING -> {
                val value = reader.nextString()
                // Exact, case-sensitive match on jsonValue; unknown strings give SEARCH instead of
                // throwing.
                EEDScreenType.values().firstOrNull { it.jsonValue == value } ?: EEDScreenType.SEARCH
            }
            else -> {
                // Consumes the unexpected value so the reader stays aligned.
                reader?.skipValue()
                EEDScreenType.SEARCH
            }
        }
    }
}
