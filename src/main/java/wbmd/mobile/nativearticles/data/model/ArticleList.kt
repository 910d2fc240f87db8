/*
 * Models a nested list block in an article as a kotlinx.serialization tree. Each node has an
 * optional kind, style, label and body, and holds its children in items. Missing fields decode to
 * null, or to an empty list for items.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleList(
    val type: Type? = null,
    val style: Style? = null,
    val label: String? = null,
    val body: String? = null,
    val items: List<ArticleList> = emptyList(),
    override val anchorId: String? = null
) : ArticleComponent {
    @Serializable
    enum class Type(val value: String) {
        @SerialName("orderedList")
        Ordered("orderedList"),

        @SerialName("unorderedList")
        Unordered("unorderedList"),

        @SerialName("group")
        Group("group"),

        @SerialName("text")
        Text("text");

        /**
         * Returns the same string as the serial name, so Ordered prints "orderedList" instead of
         * "Ordered".
         */
        override fun toString(): String = value
    }

    /**
     * Each styling field is optional and defaults to null when absent.
     */
    @Serializable
    data class Style(
        val backgroundColor: String? = null,
        val fontSize: Int? = null,
        val font: String? = null,
        val paddingBottom: Int? = null,
        val lineHeight: String? = null,
        val fontWeight: String? = null,
        val textColor: String? = null,
        val spacing: Int? = null,
        val lineSpacing: Int? = null,
        val paddingStart: Int? = null,
        val bulletString: String? = null
    )
}
