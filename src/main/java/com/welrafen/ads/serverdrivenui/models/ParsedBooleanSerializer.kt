package com.welrafen.ads.serverdrivenui.models

import com.welrafen.ads.extensions.isValidParameter
import com.welrafen.ads.extensions.parseBoolean
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer to parse the [ParsedBoolean] type so either the boolean or the parameter can be accepted
 */
class ParsedBooleanSerializer : KSerializer<ParsedBoolean> {
    /**
     * Descriptor to decode boolean strings by encoding/decoding them as a string
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ParsedBoolean", PrimitiveKind.STRING)

    /**
     * Encodes [ParsedBoolean] as as its [ParsedBoolean.value] string representation
     * @param encoder the encoder to use when encoding
     * @param value the value to encode
     */
    override fun serialize(encoder: Encoder, value: ParsedBoolean) = with(value) {
        // A parameter is written back as its raw string. Any other value is written as a real
        // boolean rather than as text.
        if (value.value.isValidParameter()) {
            encoder.encodeString(value.value)
        } else {
            encoder.encodeBoolean(toBoolean())
        }
    }

    /**
     * Decodes any boolean values and keeps parameters as strings
     * @param decoder the decoder to use when decoding
     * @return [ParsedBoolean]
     * @throws SerializationException if the value is not a valid boolean string representation and not a parameter
     */
    override fun deserialize(decoder: Decoder): ParsedBoolean {
        val data = decoder.decodeString()
        return when {
            data.isValidParameter() -> ParsedBoolean(data)
            // Only these four spellings are accepted, in any letter case. The stored value is the
            // Boolean's text, "true" or "false", so an input such as "1" does not keep its
            // original spelling.
            data.lowercase(Locale.getDefault()) in listOf("0", "1", "true", "false") -> ParsedBoolean(data.parseBoolean())
            else -> throw SerializationException("Invalid parameter: $data")
        }
    }
}
