/*
 * Turns article screen events into analytics calls on an optional provider, attaching content
 * variables built from the article's context. handleEvent routes engagement events to sendEvent,
 * scroll events and the first render to page-view sends, and pause or resume to lifecycle calls.
 * Each page-view send returns an id that is stored in lastPvid and passed into the next page view,
 * so scroll and initial-view sends chain through that one field. The initial article view is
 * tracked at most once per instance, and a stored preference limits the ON_APPEAR call to the
 * first render while that preference is false. The companion builds the three-part "wapp.asset"
 * value and the initial page view.
 */
package wbmd.mobile.nativearticles.domain.analytics

import android.content.Context

import java.net.URI

import wbmd.mobile.composetoolkit.SharedPreferencesDelegate
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsEvent
import wbmd.mobile.nativearticles.data.model.ArticleAnalyticsPageViewEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent

/**
 * Holds mutable per-screen state in hasTrackedInitialArticleView and lastPvid, so one instance
 * should serve one article screen; every provider call is skipped when analyticsProvider is null.
 */
internal class EventTrackingManager(
    private val analyticsProvider: AnalyticsProvider?,
    context: Context,
    private val params: ArticleParams
) {
    /**
     * Set to true only after the first OnRendered is tracked; any later OnRendered does nothing.
     */
    private var hasTrackedInitialArticleView = false
    /**
     * Holds whatever the latest page-view send returned. With a null provider it becomes null
     * again after each send.
     */
    private var lastPvid: String? = null

    val currentPvid: String?
        get() = lastPvid

    /**
     * Persisted in "article_prefs" under KEY_FEATURE_USED with default false, so its value
     * outlives this instance; assigning it writes through the delegate.
     */
    private var featureUsed by SharedPreferencesDelegate(
        context,
        "article_prefs",
        false,
        KEY_FEATURE_USED
    )

    fun handleEvent(
        event: ArticleScreenEvent,
        article: Article?,
        articleId: String?,
        numericArticleId: String?
    ) {
        // A null article drops every event, including the pause and resume lifecycle calls below.
        val article = article ?: return
        when (event) {
            is ArticleScreenEvent.EngagementEvent -> when (event) {
                // Engagement subtypes not matched here fall to the inner else and send nothing.
                ArticleScreenEvent.EngagementEvent.Success.AddToEmailAlert -> sendEvent(
                    ArticleAnalyticsEvent.ALERT_ADD,
                    article,
                    numericArticleId
                )

                ArticleScreenEvent.EngagementEvent.ManageEmailAlert -> sendEvent(
                    ArticleAnalyticsEvent.ALERT_MANAGE,
                    article,
                    numericArticleId
                )

                ArticleScreenEvent.EngagementEvent.ShowDisclosure -> sendEvent(
                    ArticleAnalyticsEvent.AUTHOR_DISCLOSURE,
                    article,
                    numericArticleId
                )

                is ArticleScreenEvent.EngagementEvent.ShowComments -> sendEvent(
                    ArticleAnalyticsEvent.COMMENT_VIEW,
                    article,
                    numericArticleId
                )

                ArticleScreenEvent.EngagementEvent.Success.CloseComments -> sendEvent(
                    ArticleAnalyticsEvent.COMMENT_CLOSE,
                    article,
                    numericArticleId
                )

                ArticleScreenEvent.EngagementEvent.Success.PostComment -> sendEvent(
                    ArticleAnalyticsEvent.COMMENT_POST,
                    article,
                    numericArticleId
                )

                ArticleScreenEvent.EngagementEvent.ToggleLike -> sendEvent(
                    ArticleAnalyticsEvent.LIKE,
                    article,
                    numericArticleId
                )

                else -> Unit
            }

            ArticleScreenEvent.PauseResources -> {
                analyticsProvider?.onLifecycle(ArticleAnalytics.LifecycleEvent.ON_PAUSE, ArticleAnalytics.ScreenType.ARTICLE)
            }

            ArticleScreenEvent.ResumeResources -> {
                analyticsProvider?.onLifecycle(ArticleAnalytics.LifecycleEvent.ON_RESUME, ArticleAnalytics.ScreenType.ARTICLE)
            }

            is ArticleScreenEvent.Scroll -> {
                // The index becomes the suffix value; for example, scrolling down at index 4 gives
                // withSuffix(SCROLL_DOWN, "4").
                val index = event.index
                val suffix = if (event.isScrollingDown) ArticleAnalyticsPageViewEvent.SCROLL_DOWN else ArticleAnalyticsPageViewEvent.SCROLL_UP
                val pageView = ArticleAnalyticsPageViewEvent.withSuffix(suffix, index.toString())
                // The arguments are evaluated before the assignment, so the previous lastPvid goes
                // out as pvid and is then replaced by the new send's result.
                lastPvid = analyticsProvider?.send(
                    ArticleAnalyticsPageViewEvent.withContext(
                        pageView = pageView,
                        pageUrl = article.context.pageUrl ?: "unknown",
                        pageName = buildPageName(article),
                        pvid = lastPvid.orEmpty(),
                        extraParams = toContentVars(article, numericArticleId)
                    )
                )
            }

            ArticleScreenEvent.OnRendered -> {
                // Reached on every OnRendered, but trackOnLoadSuccessPage acts only on the first
                // one.
                trackOnLoadSuccessPage(article, articleId, numericArticleId)
            }

            else -> Unit
        }
    }

    /**
     * Reports a native-article error with the articleId, errorType and contentType map from
     * buildLifecycleParams.
     */
    fun trackNativeArticleError(
        articleId: String?,
        errorType: ArticleAnalytics.LifecycleErrorType,
        contentType: String? = null
    ) {
        analyticsProvider?.onLifecycle(
            ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_ERROR,
            ArticleAnalytics.ScreenType.ARTICLE,
            buildLifecycleParams(articleId, errorType, contentType)
        )
    }

    /**
     * Takes the same params as the error call and differs only in the lifecycle event sent.
     */
    fun trackNativeArticleFallback(
        articleId: String?,
        errorType: ArticleAnalytics.LifecycleErrorType,
        contentType: String? = null
    ) {
        analyticsProvider?.onLifecycle(
            ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_FALLBACK,
            ArticleAnalytics.ScreenType.ARTICLE,
            buildLifecycleParams(articleId, errorType, contentType)
        )
    }

    /**
     * The raw share channel is resolved first and then appended as a suffix to SHARE; a null
     * article sends nothing.
     */
    fun trackShareEvent(
        article: Article?,
        numericArticleId: String?,
        shareChannel: String
    ) {
        val article = article ?: return
        sendEvent(
            ArticleAnalyticsEvent.withSuffix(
                ArticleAnalyticsEvent.SHARE,
                ArticleAnalyticsEvent.resolveShareChannel(shareChannel)
            ),
            article,
            numericArticleId
        )
    }

    /**
     * Always yields three keys. For example, a null articleId and a null contentType give
     * articleId "", the errorType value, and contentType "unknown".
     */
    private fun buildLifecycleParams(
        articleId: String?,
        errorType: ArticleAnalytics.LifecycleErrorType,
        contentType: String?
    ): Map<String, String> {
        return buildMap {
            put(KEY_ARTICLE_ID, articleId.orEmpty())
            put(KEY_ERROR_TYPE, errorType.value)
            put(KEY_CONTENT_TYPE, contentType ?: CONTENT_TYPE_UNKNOWN)
        }
    }

    /**
     * Order matters: ON_APPEAR, then the initial page view that updates lastPvid, then the success
     * lifecycle, then the survey trigger.
     */
    private fun trackOnLoadSuccessPage(
        article: Article,
        articleId: String?,
        numericArticleId: String?
    ) {
        if (!hasTrackedInitialArticleView) {
            // Because featureUsed is persisted, ON_APPEAR is sent only on a render where the
            // stored flag is still false.
            if (!featureUsed) {
                analyticsProvider?.onLifecycle(
                    ArticleAnalytics.LifecycleEvent.ON_APPEAR,
                    ArticleAnalytics.ScreenType.ARTICLE
                )
                featureUsed = true
            }
            val pageUrl = article.context.pageUrl ?: "unknown"
            val pageName = buildPageName(article)
            val initialArticleView = createInitialArticleView(
                params = params,
                pageUrl = pageUrl,
                pageName = pageName,
                pvid = lastPvid.orEmpty(),
                contentVars = toContentVars(article, numericArticleId)
            )
            // lastPvid is set before the guard flag, so later scroll page views chain from this
            // view's id.
            lastPvid = sendInitialArticleView(analyticsProvider, initialArticleView)
            hasTrackedInitialArticleView = true
            // The success call carries articleId, or the article guid when articleId is null or
            // blank.
            analyticsProvider?.onLifecycle(
                ArticleAnalytics.LifecycleEvent.NATIVE_ARTICLE_SUCCESS,
                ArticleAnalytics.ScreenType.ARTICLE,
                mapOf(KEY_ARTICLE_ID to resolveArticleId(articleId, article))
            )
            analyticsProvider?.onSurveyForAction(ArticleTalsanoEvent.NATIVE_ARTICLE_PAGE)
        }
    }

    /**
     * The return value of send is discarded, so engagement and share events never change lastPvid.
     */
    private fun sendEvent(
        event: ArticleAnalyticsEvent,
        article: Article,
        numericArticleId: String?
    ) {
        analyticsProvider?.send(
            ArticleAnalyticsEvent.withContext(
                event = event,
                extraParams = toContentVars(article, numericArticleId)
            )
        )
    }

    /**
     * Keys are added only for non-null values, except "wapp.cmsid", which is always "2". take(10)
     * keeps the first ten characters, e.g. "YYYY-MM-DDThh:mm" becomes "YYYY-MM-DD", and shorter
     * strings stay whole.
     */
    private fun toContentVars(
        article: Article,
        numericArticleId: String?
    ): Map<String, String> {
        return buildMap {
            // The numeric id falls back to article.context.id when numericArticleId is null or
            // blank; "wapp.asset" is omitted when buildAssetValue returns null.
            buildAssetValue(
                numericArticleId = resolveNumericAssetId(numericArticleId, article.context.id),
                articleGuid = article.guid,
                articleCanonicalUrl = article.context.canonicalUrl
            )?.let { put("wapp.asset", it) }
            article.title?.let { put("wapp.pgtitle", it) }
            article.context.datePublished?.take(10)?.let { put("wapp.dtpub", it) }
            put("wapp.cmsid", "2")
            article.context.createdAt?.take(10)?.let { put("wapp.dtpost", it) }
            article.context.modifiedAt?.take(10)?.let { put("wapp.dtreview", it) }
            article.context.contentTypeId?.let { put("wapp.contypeid", it) }
            article.context.leadSpecialityId?.let { put("wapp.ldspecid", it) }
            article.context.leadConceptId?.let { put("wapp.ldcncptid", it) }
            article.context.publicationId?.let { put("wapp.ppubid", it) }
        }
    }

    /**
     * A null or blank articleId falls back to the article guid, or to "" when both are missing.
     */
    private fun resolveArticleId(articleId: String?, article: Article?): String {
        return when {
            !articleId.isNullOrBlank() -> articleId
            else -> article?.guid.orEmpty()
        }
    }

    private fun buildPageName(article: Article?): String {
        return runCatching {
            article?.context?.pageUrl
                ?.let { URI(it).path.normalizeViewArticlePath() }
                ?.removePrefix("/")
        }.getOrNull() ?: "unknown"
    }

    private fun String?.normalizeViewArticlePath(): String? {
        val path = this ?: return null
        // A blank path is returned unchanged rather than turned into "/".
        if (path.isBlank()) return path
        // Dropping blank segments collapses repeated and trailing slashes, so "/a//b/" becomes
        // "/a/b".
        val segments = path
            .split("/")
            .filter { it.isNotBlank() }
            .toMutableList()

        val viewarticleIndex = segments.indexOfFirst { it.equals("viewarticle", ignoreCase = true) }
        if (viewarticleIndex >= 0) {
            // Only the first "viewarticle" segment is handled, and the "s" segment is removed only
            // when it sits directly before it.
            if (viewarticleIndex > 0 && segments[viewarticleIndex - 1].equals("s", ignoreCase = true)) {
                segments.removeAt(viewarticleIndex - 1)
            }

            // The index is found again because removing the "s" shifted it down by one.
            segments.indexOfFirst { it.equals("viewarticle", ignoreCase = true) }
                .takeIf { it >= 0 }
                ?.let { segments[it] = "viewArticle" }
        }

        return "/" + segments.joinToString("/")
    }

    companion object {
        /**
         * All three parts joined when each is empty; buildAssetValue returns null instead of this
         * string.
         */
        private const val EMPTY_ASSET_VALUE = "[], [], []"
        private const val ASSET_TUPLE_SIZE = 3
        private const val KEY_ARTICLE_ID = "articleId"
        private const val KEY_ERROR_TYPE = "errorType"
        private const val KEY_CONTENT_TYPE = "contentType"
        private const val CONTENT_TYPE_UNKNOWN = "unknown"
        private const val KEY_FEATURE_USED = "article_feature_used"
        /**
         * Matches one bracketed run that contains no inner ']', such as "['123']".
         */
        private val ASSET_PART_PATTERN = Regex("\\[[^\\]]*]")

        internal fun buildAssetValue(
            numericArticleId: String?,
            articleGuid: String?,
            articleCanonicalUrl: String?
        ): String? {
            // substringAfter returns the whole URL when it contains no ".com", so such a URL is
            // normalized from its start.
            val legacyPathValue = normalizeAssetUri(
                path = articleCanonicalUrl?.substringAfter(".com")
            )
            val normalizedGuid = articleGuid?.takeIf { it.isNotBlank() }

            // The numeric id may already hold a three-part asset value whose last part is a path
            val legacyAssetParts = numericArticleId
                ?.let { value ->
                    ASSET_PART_PATTERN.findAll(value)
                        .map { it.value.unwrapLegacyAssetPart() }
                        .toList()
                }
                ?.takeIf { it.size == ASSET_TUPLE_SIZE }
                ?.takeIf { it.last().startsWith("['/") }

            // In the legacy branch, the numeric part is kept as found, the guid part is replaced
            // only when it is "[]", and the path part prefers the canonical URL over the legacy
            // path.
            return if (legacyAssetParts != null) {
                val numericPart = legacyAssetParts.getOrNull(0) ?: "[]"
                val guidPart = legacyAssetParts.getOrNull(1)
                    ?.takeUnless { it == "[]" }
                    ?: normalizedGuid?.let { "['$it']" }
                    ?: "[]"
                val pathPart = legacyPathValue?.let { "['$it']" }
                    ?: legacyAssetParts.getOrNull(2)
                    ?: "[]"
                listOf(numericPart, guidPart, pathPart)
                    .joinToString(", ")
                    .takeIf { it != EMPTY_ASSET_VALUE }
            } else {
                val numericPart = numericArticleId
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "['$it']" }
                    ?: "[]"
                val guidPart = normalizedGuid?.let { "['$it']" } ?: "[]"
                val pathPart = legacyPathValue?.let { "['$it']" } ?: "[]"
                listOf(numericPart, guidPart, pathPart)
                    .joinToString(", ")
                    .takeIf { it != EMPTY_ASSET_VALUE }
            }
        }

        /**
         * Same viewarticle rewrite as normalizeViewArticlePath, but here a null or blank input, or
         * one made only of slashes, returns null; "/" yields null.
         */
        private fun normalizeAssetUri(path: String?): String? {
            val normalizedPath = path
                ?.takeIf { it.isNotBlank() }
                ?.split("/")
                ?.filter { it.isNotBlank() }
                ?.toMutableList()
                ?: return null

            val viewarticleIndex = normalizedPath.indexOfFirst { it.equals("viewarticle", ignoreCase = true) }
            if (viewarticleIndex >= 0) {
                if (viewarticleIndex > 0 && normalizedPath[viewarticleIndex - 1].equals("s", ignoreCase = true)) {
                    normalizedPath.removeAt(viewarticleIndex - 1)
                }

                normalizedPath.indexOfFirst { it.equals("viewarticle", ignoreCase = true) }
                    .takeIf { it >= 0 }
                    ?.let { normalizedPath[it] = "viewArticle" }
            }

            return "/${normalizedPath.joinToString("/")}"
        }

        /**
         * Strips one extra leading bracket that a doubled opening "[[" leaves in a match, so
         * "[['1']" becomes "['1']".
         */
        private fun String.unwrapLegacyAssetPart(): String {
            return if (startsWith("[[")) {
                removePrefix("[")
            } else {
                this
            }
        }

        internal fun resolveNumericAssetId(
            numericArticleId: String?,
            nodeId: String?
        ): String? {
            // The first non-blank value wins; null results when both are null or blank.
            return numericArticleId?.takeIf { it.isNotBlank() } ?: nodeId?.takeIf { it.isNotBlank() }
        }

        /**
         * contentVars comes first in the map sum, so params.analyticsParams overrides it on any
         * shared key.
         */
        fun createInitialArticleView(
            params: ArticleParams,
            pageUrl: String,
            pageName: String,
            pvid: String,
            contentVars: Map<String, String>
        ): ArticleAnalyticsPageViewEvent {
            return ArticleAnalyticsPageViewEvent.withContext(
                pageView = ArticleAnalyticsPageViewEvent.articleView(
                    module = params.referringModule,
                    link = params.referringLink
                ),
                pageUrl = pageUrl,
                pageName = pageName,
                pvid = pvid,
                extraParams = contentVars + params.analyticsParams
            )
        }

        fun sendInitialArticleView(
            analyticsProvider: AnalyticsProvider?,
            initialArticleView: ArticleAnalyticsPageViewEvent
        ): String? {
            // The SolraRen event goes out first. Only the pvid from the main send is
            // returned.
            analyticsProvider?.sendSolraRenEvent(initialArticleView)
            return analyticsProvider?.send(initialArticleView)
        }
    }
}
