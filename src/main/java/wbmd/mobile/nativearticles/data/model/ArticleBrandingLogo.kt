/*
 * Pairs a required logo image URL with optional alternative text.
 */
package wbmd.mobile.nativearticles.data.model

data class ArticleBrandingLogo(
    val url: String, val altText: String?,
)
