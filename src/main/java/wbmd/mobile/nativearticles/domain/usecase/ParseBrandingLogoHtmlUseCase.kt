/*
 * Extracts a branding logo from HTML by taking the first img tag, reading its src and alt
 * attributes, and accepting only absolute http or https sources.
 */
package wbmd.mobile.nativearticles.domain.usecase

import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleBrandingLogo

private val IMG_TAG =
    Regex(
        """<img\b[^>]*>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )

/**
 * &amp; is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
 */
private fun String.decodeHtmlEntities(): String = this
    .replace("&quot;", "\"")
    .replace("&#39;", "'")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&amp;", "&")

/**
 * The lookbehind stops names like data-src matching src, and the backreference requires the same
 * closing quote; blank values become null.
 */
private fun extractAttribute(tag: String, name: String): String? = Regex(
    """(?<![\w-])$name\s*=\s*(["'])(.*?)\1""",
    RegexOption.DOT_MATCHES_ALL,
)
    .find(tag)
    ?.groupValues
    ?.getOrNull(2)
    ?.decodeHtmlEntities()
    ?.trim()
    ?.ifBlank { null }

fun parseBrandingLogoHtmlUseCase(html: String?): ArticleBrandingLogo? {
    if (html.isNullOrBlank()) return null

    val match = IMG_TAG.find(html) ?: return null
    val source = match.value
    val src = extractAttribute(source, "src") ?: return null
    // Relative or other-scheme sources such as "/logo.png" yield no logo.
    if (!src.startsWith("http://", ignoreCase = true) && !src.startsWith("https://", ignoreCase = true)) {
        return null
    }

    return ArticleBrandingLogo(
        url = src,
        altText = extractAttribute(source, "alt"),
    )
}

/**
 * Only the first branding HTML entry is parsed.
 */
fun Article.resolveBrandingLogo(): ArticleBrandingLogo? =
    context.brandingLogoHtml
        ?.firstOrNull()
        ?.let(::parseBrandingLogoHtmlUseCase)
