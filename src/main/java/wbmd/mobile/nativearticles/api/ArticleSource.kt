package wbmd.mobile.nativearticles.api

/**
 * toUInt turns a negative hash into positive text, so -1 gives "4294967295". Json ids are
 * therefore never blank.
 */
sealed interface ArticleSource {
    /** Derive a stable id from the source. */
    fun deriveId(): String =
        when (this) {
            is Url -> ArticleUrlParser.extractArticleId(url) ?: ""
            is Json -> json.hashCode().toUInt().toString()
        }

    /**
     * Article source given by URL.
     * @param url The article URL
     */
    data class Url(val url: String) : ArticleSource

    /**
     * Pre-fetched article JSON content.
     * @param json The article JSON content
     */
    data class Json(val json: String) : ArticleSource
}
