/*
 * Provides a process-wide entry point that opens articles through ArticleModule, taking either
 * explicit arguments or an Intent's extras. Every launch first goes through one shared
 * deduplicator keyed on the URL and the elapsed-realtime clock. It then configures the module with
 * the app's handlers if needed, and then calls ArticleModule.launch. The Intent overload maps its
 * extras onto the argument overload, so both paths share deduplication and initialization. The
 * completion callback handed to the module records the article in recently viewed suggestions and
 * increments the shared read counter.
 */
package com.raltelor.android.article

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.raltelor.android.R
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.raltelor.android.contenttracking.ContentReadCounterManager
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.config.ArticleConfig
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.domain.engagement.EngagementConfig

/**
 * Singleton launcher for the article module.
 * Configures the module with Raltelor-specific handlers on first use.
 */
object ArticleLauncher {

    /**
     * A single instance serves every invoke call, so duplicate suppression spans all callers of
     * this object.
     */
    private val launchDeduplicator: ArticleLaunchDeduplicator = ArticleLaunchDeduplicator()

    // Matches pure numeric strings like "151339"
    private val rawNumericIdPattern = Regex("^\\d+$")

    // Matches a Chronicle ID such as ...CmeLink.chcf.['17415']...
    private val chronicleNumericIdPattern = Regex("""\['(\d+)'\]""")

    /**
     * Extracts numeric article ID from various formats.
     * Handles both raw numeric IDs and the Chronicle ID format.
     *
     * @param value The raw articleId string
     * @return The extracted numeric ID, or null if none found
     *
     * Examples:
     * - "151339" → "151339"
     * - "['17415']" → "17415"
     * - "https://...CmeLink.chcf.['17415'].44f3dcdf..." → "17415"
     */
    @JvmStatic
    fun getNumericId(value: String?): String? {
        // Null, empty and whitespace-only input yields null.
        if (value.isNullOrBlank()) return null

        // If it's already a pure numeric ID, return as-is
        if (rawNumericIdPattern.matches(value)) return value

        // Try to extract the Chronicle numeric ID
        val match = chronicleNumericIdPattern.find(value)
        // Only the first bracketed match counts, so "['1']['2']" gives "1"; input in neither
        // format, such as "abc", gives null.
        return match?.groupValues?.getOrNull(1)
    }

    @JvmStatic
    @JvmOverloads
    operator fun invoke(
        context: Context,
        url: String,
        title: String? = null,
        referringModule: String = "",
        referringLink: String = "",
        channel: String? = null,
        date: String? = null,
        imageUrl: String? = null,
        bylineTxt: String? = null,
        feedType: String? = null,
        numericArticleId: String? = null,
        isThirdParty: Boolean = false,
        allowUnsupportedContentType: Boolean = false,
        contentId: String? = "",
        analyticsParams: Map<String, String>? = null,
        contentType: String? = null
    ) {
        // elapsedRealtime is monotonic, so wall-clock changes do not shift the window. The trimmed
        // URL is used only for this comparison, and ArticleSource still receives url exactly as
        // passed.
        val shouldLaunch = launchDeduplicator.shouldLaunch(
            url = url,
            nowMs = SystemClock.elapsedRealtime()
        )
        // A dropped call returns before initialize, so it neither configures nor launches
        // anything.
        if (!shouldLaunch) {
            return
        }

        initialize(context)
        val source = ArticleSource.Url(url = url)
        // Copying the extras into a new Bundle before adding "type" = "news" leaves the module's
        // intent unchanged.
        val onSuccess: (Intent) -> Unit = { intent ->
            val originalExtras = intent.extras
            val bundle = Bundle(originalExtras)
            bundle.putString("type", "news")
            RecentlyViewedSuggestionHelper.addToRecentlyViewed(context, title, bundle)
            ContentReadCounterManager.shared.incrementCount()
        }
        // A null map becomes an empty one, so the module never receives null params.
        val effectiveAnalyticsParams = analyticsParams ?: emptyMap()

        // numericArticleId goes through getNumericId, so a value in neither supported format
        // reaches the module as null.
        ArticleModule.launch(
            context = context,
            source = source,
            title = title,
            referringModule = referringModule,
            referringLink = referringLink,
            channel = channel,
            date = date,
            imageUrl = imageUrl,
            bylineTxt = bylineTxt,
            feedType = feedType,
            numericArticleId = getNumericId(numericArticleId),
            analyticsParams = effectiveAnalyticsParams,
            isThirdParty = isThirdParty,
            allowUnsupportedContentType = allowUnsupportedContentType,
            contentType = contentType,
            completion = onSuccess
        )
    }

    @JvmStatic
    operator fun invoke(
        context: Context,
        intent: Intent
    ) {
        // Each key maps to its String value, or "" when getString returns null for a non-String
        // value. A missing bundle leaves params null, and the other overload then turns it into an
        // empty map.
        val bundle = intent.getBundleExtra("extra_analytics_params")
        val params = bundle?.let { b ->
            b.keySet()?.associateWith { key -> b.getString(key) ?: "" }
        }

        // Missing url, referring module and referring link extras become empty strings, other
        // missing strings stay null, and missing booleans become false. The content ID key is
        // upper case, unlike the rest.
        invoke(
            context = context,
            url = intent.getStringExtra("extra_url") ?: "",
            title = intent.getStringExtra("extra_title"),
            referringModule = intent.getStringExtra("extra_referring_module") ?: "",
            referringLink = intent.getStringExtra("extra_referring_link") ?: "",
            channel = intent.getStringExtra("extra_channel"),
            date = intent.getStringExtra("extra_date"),
            imageUrl = intent.getStringExtra("extra_image_url"),
            bylineTxt = intent.getStringExtra("extra_byline_txt"),
            feedType = intent.getStringExtra("extra_feed_type"),
            numericArticleId = intent.getStringExtra("extra_numeric_article_id"),
            isThirdParty = intent.getBooleanExtra("extra_is_third_party", false),
            allowUnsupportedContentType = intent.getBooleanExtra(
                "extra_allow_unsupported_content_type",
                false
            ),
            contentId = intent.getStringExtra("EXTRA_CONTENT_ID"),
            analyticsParams = params,
            contentType = intent.getStringExtra("extra_content_type")
        )
    }

    fun initialize(context: Context) {
        // Once the module is initialized, later calls return at once, so the context and handlers
        // from the first call stay in effect.
        if (ArticleModule.isInitialized()) return

        // The cast throws ClassCastException if applicationContext is not an Application.
        val appContext = context.applicationContext as Application

        // The host name comes from the app name resource, and HEADER_TEASER is hidden for every
        // article shown under this configuration.
        ArticleModule.initialize(
            application = appContext,
            config = ArticleConfig(
                navigationHandler = ArticleNavigationHandler(),
                hostName = context.getString(R.string.raltelor_app_name),
                logo = R.drawable.news_logo,
                saveUrlArticleManager = ArticleSaveUrlManager(appContext),
                analyticsProvider = ArticleAnalyticsProvider(),
                shareHandler = ArticleShareHandler(),
                audioPlayerProvider = ArticleAudioProvider,
                authProvider = ArticleAuthProvider(appContext),
                engagementConfig = EngagementConfig(),
                articleAdsDelegate = ArticleAdsManager(),
                hiddenElements = setOf(ArticleUiElement.HEADER_TEASER)
            )
        )
    }
}
