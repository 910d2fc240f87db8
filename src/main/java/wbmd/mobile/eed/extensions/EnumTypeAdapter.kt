package wbmd.mobile.eed.extensions

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads any enum by toString(), falling back to defaultValue, e.g. EnumTypeAdapter(X.A) {
 * X.values() }.
 */
class EnumTypeAdapter<T : Enum<T>>(
    private val defaultValue: T,
    private val valuesProvider: () -> Array<T>
) : TypeAdapter<T>() {
    /**
     * Writes a JSON value for the given enum value.
     *
     * @param out The JsonWriter to which the JSON representation of the enum value should be written.
     * @param value The enum value for which a JSON representation should be created.
     */
    override fun write(out: JsonWriter?, value: T?) {
        if (value != null) {
            // Writes toString(), the same text read compares against, so values round-trip unless
            // two constants share it.
            out?.value(value.toString())
        } else {
            out?.nullValue()
        }
    }

    /**
     * Reads a JSON value from the given input and returns the matching enum value.
     *
     * @param reader The [JsonReader] from which the JSON representation of the enum value should be read.
     * @return The enum value read from the [JsonReader], or [defaultValue] if none matches.
     */
    override fun read(reader: JsonReader?): T {
        // Null, non-string or unmatched input yields defaultValue rather than an exception.
        return when (reader?.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                defaultValue
            }

            JsonToken.STRING -> {
                val value = reader.nextString()
                valuesProvider().firstOrNull { it.toString() == value } ?: defaultValue
            }

            else -> defaultValue
        }
    }
}
