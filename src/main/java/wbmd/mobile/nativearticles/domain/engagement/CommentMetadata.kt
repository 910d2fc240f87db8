/*
 * Picks a comment thumbnail for an article. Candidate URLs are filtered down to absolute http(s)
 * ones, trying the thumbnail fields first and then the image components.
 */
package wbmd.mobile.nativearticles.domain.engagement

import java.net.URI

import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleImage

/**
 * Returns the trimmed string, not the original, when it parses as a URI with an http or https
 * scheme in any case and a non-blank host. Blank, unparsable or scheme-less input yields null, for
 * example "//cdn/a.png".
 */
internal fun String?.asAbsoluteHttpUrlOrNull(): String? {
    val value = this?.trim()?.takeUnless { it.isEmpty() } ?: return null
    val uri = runCatching { URI(value) }.getOrNull() ?: return null
    return value.takeIf { (uri.scheme.equals("http", ignoreCase = true) ||
                           uri.scheme.equals("https", ignoreCase = true)) &&
                           !uri.host.isNullOrBlank() }
}

/** First usable absolute http(s) URL from the thumbnail, then the article's images, else [fallbackUrl]. */
internal fun Article.commentThumbnailUrl(fallbackUrl: String): String =
    (sequenceOf(thumbnail?.url, thumbnail?.assetUrl) +
            components.asSequence().filterIsInstance<ArticleImage>().map { it.data?.url })
        .firstNotNullOfOrNull { it.asAbsoluteHttpUrlOrNull() } ?: fallbackUrl
