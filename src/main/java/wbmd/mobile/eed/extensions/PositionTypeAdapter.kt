package wbmd.mobile.eed.extensions

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import wbmd.mobile.eed.core.EEDPosition

/**
 * A custom Gson TypeAdapter for [EEDPosition] enum.
 *
 * This class provides custom logic for serializing and deserializing [EEDPosition] objects to and from JSON.
 *
 * @constructor Creates an instance of [PositionTypeAdapter]
 */
class PositionTypeAdapter : TypeAdapter<EEDPosition>() {
    /**
     * Writes a JSON object for the given [EEDPosition] object.
     *
     * @param out The JsonWriter to which the JSON representation of the [EEDPosition] object should be written.
     * @param value The [EEDPosition] object for which a JSON representation should be created.
     */
    override fun write(out: JsonWriter?, value: EEDPosition?) {
        if (value != null) {
            // Writes jsonValue, the field read matches on, so positions round-trip when jsonValue
            // strings are distinct.
            out?.value(value.jsonValue)
        } else {
            out?.nullValue()
        }
    }

    /**
     * Reads a JSON object from the given input and returns a new [EEDPosition] object.
     *
     * @param reader The [JsonReader] from which the JSON representation of a [EEDPosition] object should be read.
     * @return The [EEDPosition] object read from the [JsonReader].
     */
    override fun read(reader: JsonReader?): EEDPosition {
        // A null reader and any token other than null or string fall back to INLINE.
        return when (reader?.peek()) {
            JsonToken.NULL -> {
                // Consumes the null token so the reader advances.
                reader.nextNull()
                EEDPosition.INLINE
            }
            JsonToken.STRING -> {
                val value = reader.nextString()
                // Exact, case-sensitive match on jsonValue; unknown strings give INLINE instead of
                // throwing.
                EEDPosition.values().firstOrNull { it.jsonValue == value } ?: EEDPosition.INLINE
            }
            else -> {
                // Skips the unexpected value so the reader advances.
                reader?.skipValue()
                EEDPosition.INLINE
            }
        }
    }
}
