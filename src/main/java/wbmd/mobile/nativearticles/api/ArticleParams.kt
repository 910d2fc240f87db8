package wbmd.mobile.nativearticles.api

/**
 * id and viewModelKey are body properties, so equals, hashCode and copy ignore them. A copy
 * computes them again, lazily, from its own source. Only a Url source can give a blank id.
 */
data class ArticleParams
    constructor(
        val source: ArticleSource,
        val title: String? = null,
        val referringModule: String? = null,
        val referringLink: String? = null,
        val channel: String? = null,
        val date: String? = null,
        val imageUrl: String? = null,
        val bylineTxt: String? = null,
        val contentId: String? = null,
        val feedType: String? = null,
        val numericArticleId: String? = null,
        val analyticsParams: Map<String, String> = emptyMap(),
        val isThirdParty: Boolean = false,
        val allowUnsupportedContentType: Boolean = false,
        val contentType: String? = null,
    ) {
        /**
         * Derive the article key from the source (cached).
         * For URL sources, extracts the article ID from the URL path.
         * For JSON sources, uses an unsigned hash of the content.
         */
        internal val id: String by lazy { source.deriveId() }

        /** Stable key for ViewModel scoping. Falls back to the source hash when the id is blank. */
        internal val viewModelKey: String by lazy { id.ifBlank { source.hashCode().toString() } }
    }
