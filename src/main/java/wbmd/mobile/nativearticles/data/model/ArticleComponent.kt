package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

import wbmd.mobile.nativearticles.domain.parser.ArticleComponentSerializer

/**
 * Represents a component in an article.
 * Serialized with a custom serializer.
 */
@Serializable(with = ArticleComponentSerializer::class)
sealed interface ArticleComponent {
    /** Represents an unknown or unsupported component type */
    @Serializable
    data class Unknown(
        val type: String,
        val raw: JsonElement,
        override val anchorId: String? = null,
    ) : ArticleComponent

    /** Returns the anchor id of this component, if any. */
    val anchorId: String?
}
