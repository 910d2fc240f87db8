package wbmd.mobile.nativearticles.presentation.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.fragment.app.FragmentActivity
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.ArticleWebViewFallback
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.presentation.screen.ArticleRoute
import wbmd.mobile.nativearticles.presentation.viewmodel.ArticleViewModel

/**
 * A plain Activity host for the native article screen.
 *
 * Article parameters are read from Intent extras. Use [EXTRA_DIRECT_JSON] to inject raw JSON instead of a URL.
 */
open class ArticleActivity : FragmentActivity() {

    /**
     * Assigned in onCreate before setContent; reading it earlier throws.
     */
    private lateinit var params: ArticleParams
    // Captured from inside setContent (Compose scope) so the fallback handler can interact with the ViewModel.
    private var viewModel: ArticleViewModel? = null

    /**
     * Final, so subclasses cannot change how params are built; onFallbackToWebView is the open
     * hook.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Direct JSON takes precedence over the URL extra; a missing URL becomes an empty string,
        // not null.
        val source = intent.getStringExtra(EXTRA_DIRECT_JSON)?.let { ArticleSource.Json(it) }
            ?: ArticleSource.Url(intent.getStringExtra(EXTRA_URL).orEmpty())

        // Only string values survive in analyticsParams; other bundle entries are dropped, and a
        // missing bundle yields an empty map.
        params = ArticleParams(
            source = source,
            title = intent.getStringExtra(EXTRA_TITLE),
            referringModule = intent.getStringExtra(EXTRA_REFERRING_MODULE),
            referringLink = intent.getStringExtra(EXTRA_REFERRING_LINK),
            channel = intent.getStringExtra(EXTRA_CHANNEL),
            date = intent.getStringExtra(EXTRA_DATE),
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL),
            bylineTxt = intent.getStringExtra(EXTRA_BYLINE_TXT),
            contentId = intent.getStringExtra(EXTRA_CONTENT_ID),
            feedType = intent.getStringExtra(EXTRA_FEED_TYPE),
            numericArticleId = intent.getStringExtra(EXTRA_NUMERIC_ARTICLE_ID),
            analyticsParams = intent.getBundleExtra(EXTRA_ANALYTICS_PARAMS)
                ?.let { b -> b.keySet()?.mapNotNull { k -> b.getString(k)?.let { k to it } }?.toMap() }
                .orEmpty(),
            isThirdParty = intent.getBooleanExtra(EXTRA_IS_THIRD_PARTY, false),
            allowUnsupportedContentType = intent.getBooleanExtra(EXTRA_ALLOW_UNSUPPORTED_CONTENT_TYPE, false),
            contentType = intent.getStringExtra(EXTRA_CONTENT_TYPE),
        )
        setContent {
            // Keyed by params.viewModelKey, so each distinct key gets its own ViewModel instance
            // in this store.
            val vm = koinViewModel<ArticleViewModel>(key = params.viewModelKey) { parametersOf(params) }
            // Use SideEffect: this sets the reference after successful composition, avoiding premature assignment during initial setup.
            SideEffect { viewModel = vm }
            ArticleRoute(
                params = params,
                onBack = { onBackPressedDispatcher.onBackPressed() },
                onFallbackToWebView = ::onFallbackToWebView,
            )
        }
    }

    /**
     * Called when the native screen falls back to a WebView. Replays the fallback URL through the
     * ViewModel's OnLinkClick path, then finishes this screen.
     */
    open fun onFallbackToWebView(fallback: ArticleWebViewFallback) {
        // If composition has not yet run, viewModel is still null and the link is not replayed,
        // but the screen still finishes.
        viewModel?.handleEvent(ArticleScreenEvent.OnLinkClick(fallback.webViewUrl, this))
        finish()
    }

    /** Intent extra keys. */
    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_DIRECT_JSON = "extra_direct_json"
        const val EXTRA_CHANNEL = "extra_channel"
        const val EXTRA_DATE = "extra_date"
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_BYLINE_TXT = "extra_byline_txt"
        /**
         * Unlike the other keys this value is upper-case, so senders must use the constant rather
         * than a typed string.
         */
        const val EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID"
        const val EXTRA_FEED_TYPE = "extra_feed_type"
        const val EXTRA_NUMERIC_ARTICLE_ID = "extra_numeric_article_id"
        const val EXTRA_IS_THIRD_PARTY = "extra_is_third_party"
        const val EXTRA_ANALYTICS_PARAMS = "extra_analytics_params"
        const val EXTRA_REFERRING_MODULE = "extra_referring_module"
        const val EXTRA_REFERRING_LINK = "extra_referring_link"
        const val EXTRA_ALLOW_UNSUPPORTED_CONTENT_TYPE = "extra_allow_unsupported_content_type"
        const val EXTRA_CONTENT_TYPE = "extra_content_type"
    }
}
