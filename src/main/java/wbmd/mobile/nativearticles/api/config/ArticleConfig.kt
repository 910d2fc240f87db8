package wbmd.mobile.nativearticles.api.config

import android.content.Context
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.api.handlers.ArticleOrientationHandler
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.api.handlers.ShareHandler
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.nativearticles.api.providers.SaveUrlArticleManager
import wbmd.mobile.nativearticles.data.model.ArticleContentType
import wbmd.mobile.nativearticles.domain.audio.AudioPlayer
import wbmd.mobile.nativearticles.domain.engagement.EngagementConfig
import wbmd.mobile.nativearticles.domain.environment.DefaultArticleCredentialsConfig
import wbmd.mobile.nativearticles.domain.tooltip.TooltipConfig

/**
 * Top-level configuration for the native article experience.
 *
 * Only [navigationHandler] is required. Every other field has a default.
 */
data class ArticleConfig(
    // --- Required ---

    /**
     * Handler for link navigation.
     */
    val navigationHandler: NavigationHandler,

    // --- Branding ---

    /** Host name for article content */
    val hostName: String? = null,

    /** Logo drawable resource ID */
    val logo: Int? = null,

    // --- SaveUrlArticle ---
    /**
     * Manager for saved URL articles.
     */
    val saveUrlArticleManager: SaveUrlArticleManager? = null,

    // --- Analytics ---
    /**
     * Analytics provider for tracking user engagement events.
     */
    val analyticsProvider: AnalyticsProvider? = null,

    // --- Share ---
    /**
     * Handler for article share functionality.
     */
    val shareHandler: ShareHandler? = null,

    // --- Audio Player ---
    /**
     * Factory to create audio player instances.
     */
    val audioPlayerProvider: ((Context) -> AudioPlayer)? = null,

    // --- Tooltip ---
    /**
     * Configuration for tooltips in article content.
     */
    val tooltipConfig: TooltipConfig? = null,

    // --- CredentialProvider ---
    /**
     * Provider for credential retrieval.
     */
    val authProvider: AuthProvider? = null,

    // --- Engagement ---
    /**
     * Configuration for engagement features.
     */
    val engagementConfig: EngagementConfig? = null,

    // --- Article Ads ---
    /**
     * Consumer-supplied delegate for article ads. Default = null (no ads).
     */
    val articleAdsDelegate: ArticleAdsDelegate? = null,

    // --- API Paths ---
    /**
     * Paths for article-related API calls.
     */
    val apiPaths: ArticleApiPaths = ArticleApiPaths(),

    // --- QnA ---
    /**
     * Configuration for the Q&A feature.
     */
    val qnaConfig: QnAConfig = QnAConfig(),

    // --- Base domain ---
    /**
     * Base domain for content requests.
     */
    val baseDomain: String = "articles.example",

    // --- Credentials ---
    /**
     * Credentials config provider. Determines client ID and client secret based on environment.
     */
    val credentialsConfig: ArticleCredentialsConfig = DefaultArticleCredentialsConfig,

    // --- UI Element Visibility ---
    /**
     * Set of UI elements to hide.
     *
     * Example: hiddenElements = setOf(ArticleUiElement.HEADER_BAR)
     */
    val hiddenElements: Set<ArticleUiElement> = emptySet(),

    // --- Supported Content Types ---
    /**
     * Additional content types the host app supports.
     */
    val additionalSupportedContentTypes: Set<ArticleContentType> = emptySet(),

    // --- Orientation Lock ---
    /**
     * Optional host-provided handler for overriding screen orientation.
     */
    val orientationHandler: ArticleOrientationHandler? = null,
)
