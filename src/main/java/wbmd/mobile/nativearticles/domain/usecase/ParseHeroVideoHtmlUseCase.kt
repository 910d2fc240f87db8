/*
 * Builds a hero video from HTML containing a video tag, requiring data-asset-url and preferring
 * poster over data-thumbnail for the thumbnail.
 */
package wbmd.mobile.nativearticles.domain.usecase

import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleHeroVideo

private fun extractAttribute(html: String, name: String): String? {
    // Values must be quoted and non-empty, and stop at the first quote character.
    val regex = Regex("""$name\s*=\s*["']([^"']+)["']""")
    return regex.find(html)?.groupValues?.getOrNull(1)?.ifBlank { null }
}

fun parseHeroVideoHtmlUseCase(html: String?): ArticleHeroVideo? {
    if (html.isNullOrBlank()) return null
    if (!html.contains("<video")) return null

    val assetUrl = extractAttribute(html, "data-asset-url") ?: return null
    val thumbnail = extractAttribute(html, "poster") ?: extractAttribute(html, "data-thumbnail")

    return ArticleHeroVideo(assetPath = assetUrl, posterUrl = thumbnail)
}

fun Article.resolveHeroVideo(): ArticleHeroVideo? {
    // Only articles whose isEed is true get a hero video; null counts as false.
    if (context.isEed != true) return null
    return parseHeroVideoHtmlUseCase(context.heroMediaHtml?.firstOrNull())
}
