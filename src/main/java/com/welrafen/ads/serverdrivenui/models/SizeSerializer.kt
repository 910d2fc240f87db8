/*
 * Converts Size to and from text, where the two sentinel sizes travel as their codes and every
 * other size travels as its number.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SizeSerializer : KSerializer<Size> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Size", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Size) {
        // Matching is by value only, so any Size holding -1 or -2 is written as that sentinel's
        // code, whatever its own code string is.
        when (value.value) {
            Size.MatchParent.value -> encoder.encodeString(Size.MatchParent.code)
            Size.WrapContent.value -> encoder.encodeString(Size.WrapContent.code)
            else -> encoder.encodeInt(value.value)
        }
    }

    override fun deserialize(decoder: Decoder): Size {
        val value = decoder.decodeString()
        // Any other text goes through toInt, so "120" gives Size(120, "") and non-numeric text
        // throws NumberFormatException.
        return when (value) {
            Size.MatchParent.code -> Size.MatchParent
            Size.WrapContent.code -> Size.WrapContent
            else -> Size(value.toInt(), "")
        }
    }
}
