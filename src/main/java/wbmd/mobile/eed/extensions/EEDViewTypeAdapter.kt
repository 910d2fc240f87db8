package wbmd.mobile.eed.extensions

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import wbmd.mobile.eed.core.EEDViewType

/**
 * A custom Gson TypeAdapter for [EEDViewType] enum.
 *
 * This class provides custom logic for serializing and deserializing [EEDViewType] objects to and from JSON.
 *
 * @constructor Creates an instance of [EEDViewTypeAdapter]
 */
internal class EEDViewTypeAdapter : TypeAdapter<EEDViewType>() {
    /**
     * Writes a JSON object for the given [EEDViewType] object.
     *
     * @param out The JsonWriter to which the JSON representation of the [EEDViewType] object should be written.
     * @param value The [EEDViewType] object for which a JSON representation should be created.
     */
    override fun write(out: JsonWriter?, value: EEDViewType?) {
        // Writes jsonValue, the same field read matches on, so values round-trip when jsonValue
        // strings are distinct.
        if (value != null) {
            out?.value(value.jsonValue)
        } else {
            out?.nullValue()
        }
    }

    /**
     * Reads a JSON object from the given input and returns a new [EEDViewType] object.
     *
     * @param reader The [JsonReader] from which the JSON representation of a [EEDViewType] object should be read.
     * @return The [EEDViewType] object read from the [JsonReader].
     */
    override fun read(reader: JsonReader?): EEDViewType {
        // A null reader and any token other than null or string fall back to FFQ_DRIVER.
        return when (reader?.peek()) {
            JsonToken.NULL -> {
                // The null token is consumed so the reader moves past it.
                reader.nextNull()
                EEDViewType.FFQ_DRIVER
            }
            JsonToken.STRING -> {
                val value = reader.nextString()
                // Exact, case-sensitive match on jsonValue; an unknown string gives FFQ_DRIVER
                // instead of throwing.
                EEDViewType.values().firstOrNull { it.jsonValue == value } ?: EEDViewType.FFQ_DRIVER
            }
            else -> {
                // Skips the unexpected value so the reader advances.
                reader?.skipValue()
                EEDViewType.FFQ_DRIVER
            }
        }
    }
}
