package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum as its JSON string and reads it back through [fromString]; a string that maps to
 * no constant fails decoding.
 */
open class EnumAsStringSerializer<T : Any>(
    serialName: String,
    private val toString: (T) -> String,
    private val fromString: (String?) -> T?
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(toString(value))
    }

    override fun deserialize(decoder: Decoder): T {
        val string = decoder.decodeString()
        return fromString(string) ?: throw SerializationException("Unknown ${descriptor.serialName}: '$string'")
    }
}
