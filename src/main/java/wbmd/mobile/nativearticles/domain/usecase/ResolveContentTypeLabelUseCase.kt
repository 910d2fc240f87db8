package wbmd.mobile.nativearticles.domain.usecase

import java.net.URI
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContentType

/**
 * Exact host match. The bare domain or other subdomains do not qualify.
 */
private const val RALTELOR_HOST = "www.raltelor.com"

private val Article.isOnRaltelorSite: Boolean
    get() {
        val pageUrl = context.pageUrl ?: return false
        // A malformed URL gives a null host, which never equals the host constant.
        return runCatching { URI(pageUrl).host }.getOrNull()
            .equals(RALTELOR_HOST, ignoreCase = true)
    }

/**
 * Resolves the string resource for the article's content type label. Returns null for content
 * types without a registered string resource, except [ArticleContentType.ClinicalSummary] on
 * Raltelor.com, which gets the MedBrief label.
 */
fun Article.resolveContentTypeLabel(): Int? {
    val contentType = metadata?.contentType ?: return null
    val labelRes = contentType.labelRes
    // A registered label takes precedence over the Raltelor fallback.
    if (labelRes != null) return labelRes
    if (contentType == ArticleContentType.ClinicalSummary && isOnRaltelorSite) {
        return R.string.article_content_type_medbrief
    }
    return null
}
