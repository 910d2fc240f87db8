package wbmd.mobile.nativearticles.api

import java.net.URI
import wbmd.mobile.nativearticles.ArticleDebugModule

object ArticleUrlParser {
    /**
     * Lowercase only, so a segment with uppercase letters never matches.
     */
    private val ARTICLE_ID_PATTERN = Regex("^[a-z0-9]{8,}\$")

    /**
     * Returns the article id from the segment after 'viewarticle', or from the last segment
     * when the path has no 'viewarticle'; an id is 8+ lowercase alphanumerics, optionally after a slug.
     */
    fun extractArticleId(url: String): String? {
        return try {
            val uri = URI(url)
            val path = uri.path ?: return null
            // Dropping empty pieces removes leading, trailing and doubled slashes: "/a//b/" gives
            // [a, b].
            val segments = path.split('/').filter { it.isNotEmpty() }
            if (segments.isEmpty()) return null

            // 1. Locate the 'viewarticle' path sequence
            val viewArticleStartIndex = segments.indexOfFirst { isViewArticle(it) }
            val viewArticleEndIndex =
                if (viewArticleStartIndex != -1) {
                    // For [viewarticle, viewarticle, abc12345], start 0 plus a run of 2 minus 1
                    // gives 1, so index 2 is checked.
                    viewArticleStartIndex + segments.drop(viewArticleStartIndex).takeWhile { isViewArticle(it) }.size - 1
                } else {
                    -1
                }

            // 2. Find candidate first preference: segment after viewarticle sequence matches ID format
            if (viewArticleEndIndex != -1 && viewArticleEndIndex + 1 < segments.size) {
                val nextSeg = segments[viewArticleEndIndex + 1]
                getGuid(nextSeg)?.let { return it }
            }

            // 3. Fallback without 'viewarticle': the very last non-empty segment
            if (viewArticleEndIndex != -1) {
                // Once viewarticle is present, the last segment is never tried.
                return null
            }
            return getGuid(segments.last())
        } catch (_: Exception) {
            null
        }
    }

    private fun getGuid(segment: String): String? {
        // Exact match
        if (ARTICLE_ID_PATTERN.matches(segment)) return segment
        // Trailing slug match "slug-articleId"
        val lastDash = segment.substringAfterLast('-', "")
        // With no dash this is empty. "my-slug-abc12345" gives "abc12345".
        if (lastDash.isNotEmpty() && ARTICLE_ID_PATTERN.matches(lastDash)) return lastDash
        return null
    }

    private fun isViewArticle(segment: String): Boolean = segment.equals("viewarticle", ignoreCase = true)

    /** Build an article URL from host and guid */
    fun buildArticleUrl(
        host: String,
        guid: String,
    ): String {
        val cleanHost = host.trimEnd('/')
        val prefix = if (cleanHost.startsWith("http://") || cleanHost.startsWith("https://")) cleanHost else "https://$cleanHost"
        return "$prefix/viewarticle/$guid"
    }

    /** Check if a URL is an article URL */
    fun isArticleUrl(url: String): Boolean = extractArticleId(url) != null

    /** Build an article URL using the active host */
    fun buildArticleUrl(guid: String): String {
        val host = ArticleDebugModule.activeHost
        return buildArticleUrl(host, guid)
    }
}
