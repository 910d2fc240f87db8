/*
 * Maps ArticleContentType to and from a plain JSON string, so the enum appears as its `value` text
 * rather than its constant name. Decoding ignores case and maps unknown strings to Unknown instead
 * of failing, while encoding writes the canonical `value`.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ArticleContentTypeSerializer : KSerializer<ArticleContentType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ArticleContentType",
        kind = PrimitiveKind.STRING,
    )

    // Matches case-insensitively; unmatched values map to Unknown
    override fun deserialize(decoder: Decoder): ArticleContentType {
        // Searches entries in declaration order and takes the first match, so "news alert" gives
        // NewsAlert and "Video" gives Unknown.
        return decoder.decodeString().let { value ->
            ArticleContentType.entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: ArticleContentType.Unknown
        }
    }

    override fun serialize(encoder: Encoder, value: ArticleContentType) {
        encoder.encodeString(value.value)
    }
}
