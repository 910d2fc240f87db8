/*
 * Picks a concrete deserializer for each article component JSON object by reading its "type"
 * field, so a mixed list of components decodes into the matching ArticleComponent subtypes. Any
 * type string not listed falls through to the nested UnknownSerializer, which keeps the whole raw
 * JSON object along with its type. On encoding, that raw object is written back as it was stored,
 * so unrecognized components survive a decode-encode round trip.
 */
package wbmd.mobile.nativearticles.domain.parser

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import wbmd.mobile.nativearticles.data.model.ArticleBlockQuote
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleFlowBreak
import wbmd.mobile.nativearticles.data.model.ArticleForm
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.data.model.ArticleInlineGreybox
import wbmd.mobile.nativearticles.data.model.ArticleList
import wbmd.mobile.nativearticles.data.model.ArticlePullQuote
import wbmd.mobile.nativearticles.data.model.ArticleTable
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.data.model.ArticleVideo

object ArticleComponentSerializer : JsonContentPolymorphicSerializer<ArticleComponent>(ArticleComponent::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ArticleComponent> {
        // A missing "type" key yields null, which matches no branch and selects UnknownSerializer;
        // an element that is not a JSON object makes jsonObject throw instead.
        val type = element.jsonObject["type"]?.jsonPrimitive?.content
        // Three type strings share ArticleList's serializer; every other listed type maps to its
        // own class.
        return when (type) {
            "text" -> ArticleText.serializer()
            "image" -> ArticleImage.serializer()
            "orderedList", "unorderedList", "group" -> ArticleList.serializer()
            "inlineGreybox" -> ArticleInlineGreybox.serializer()
            "video" -> ArticleVideo.serializer()
            "blockQuote" -> ArticleBlockQuote.serializer()
            "pullQuote" -> ArticlePullQuote.serializer()
            "flowBreak" -> ArticleFlowBreak.serializer()
            "table" -> ArticleTable.serializer()
            "form" -> ArticleForm.serializer()
            else -> UnknownSerializer
        }
    }

    /**
     * Handles every component whose type is not in the list above by storing the raw element
     * rather than failing.
     */
    object UnknownSerializer : KSerializer<ArticleComponent.Unknown> {
        /**
         * Borrows the generated descriptor of Unknown so the declared shape matches the class
         * being produced.
         */
        override val descriptor: SerialDescriptor = ArticleComponent.Unknown.serializer().descriptor

        override fun deserialize(decoder: Decoder): ArticleComponent.Unknown {
            // The cast means this serializer works only under the Json format; any other decoder
            // raises ClassCastException.
            val element = (decoder as JsonDecoder).decodeJsonElement()
            // A missing type is stored as an empty string, not null; for example {"type":"poll"}
            // becomes Unknown("poll", element).
            val type = element.jsonObject["type"]?.jsonPrimitive?.content ?: ""
            return ArticleComponent.Unknown(type, element)
        }

        /**
         * Writes the stored raw element back as it is, so the output carries whatever "type" the
         * input had.
         */
        override fun serialize(encoder: Encoder, value: ArticleComponent.Unknown) {
            (encoder as JsonEncoder).encodeJsonElement(value.raw)
        }
    }
}
