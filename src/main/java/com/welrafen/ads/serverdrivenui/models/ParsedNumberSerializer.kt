package com.welrafen.ads.serverdrivenui.models

import com.welrafen.ads.extensions.isValidParameter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer to parse the [ParsedNumber] type so either the number or the parameter can be accepted
 */
class ParsedNumberSerializer : KSerializer<ParsedNumber> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ParsedNumber", PrimitiveKind.STRING)

    /**
     * Encodes [ParsedNumber] as a number or the [ParsedNumber.value] string representation
     * @param encoder the encoder to use when encoding
     * @param value the value to encode
     */
    override fun serialize(encoder: Encoder, value: ParsedNumber) = try {
        // Float is tried first, so an integer such as "3" is written as 3.0. A parameter fails to
        // parse as a number and is written as a string.
        encoder.encodeFloat(value.value.toFloat())
    } catch (e: NumberFormatException) {
        try {
            encoder.encodeInt(value.value.toInt())
        } catch (e: NumberFormatException) {
            encoder.encodeString(value.value)
        }
    }

    /**
     * Decodes any values to number or a string representation if it's a parameter
     * @throws SerializationException if the value is not a valid number string representation and not a parameter
     */
    override fun deserialize(decoder: Decoder): ParsedNumber {
        val data = decoder.decodeString()
        return when {
            data.isValidParameter() -> ParsedNumber(data)
            else -> try {
                // Every number is stored through a Float, so "5" becomes "5.0", and 16777217 comes
                // back as "1.6777216E7". Integers beyond about seven digits lose precision.
                ParsedNumber(data.toFloat())
            } catch (e: NumberFormatException) {
                throw SerializationException("Invalid parameter: $data")
            }
        }
    }
}
