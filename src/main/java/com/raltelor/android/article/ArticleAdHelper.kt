package com.raltelor.android.article

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import com.raltelor.android.R
import com.raltelor.android.ads.AdParamsBuilder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdBannerColumn
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate

/**
 * Centralizes all Compose ad loading, params caching, and ad lifecycle
 * management for the Native Articles screen.
 */
class ArticleAdHelper {
    private val headerAdViewModel = AdViewModel()
    private val inlineAdViewModel = AdViewModel()
    private val brandAlertAdViewModel = AdViewModel()
    private val suggestedForYouAdViewModel = AdViewModel()
    private val topPicksAdViewModel = AdViewModel()

    /** Expose the suggested-for-you AdViewModel for tests that verify its defaults. */
    @VisibleForTesting
    internal val suggestedForYouAdViewModelForTesting: AdViewModel
        get() = suggestedForYouAdViewModel

    /** Expose the top-picks AdViewModel for tests that verify its defaults. */
    @VisibleForTesting
    internal val topPicksAdViewModelForTesting: AdViewModel
        get() = topPicksAdViewModel

    private var headerAdParams: IAdParams? = null
    private val inlineAdParamsCache = mutableMapOf<Int, IAdParams>()
    private val suggestedForYouParamsCache = mutableMapOf<Int, IAdParams>()
    private val topPicksParamsCache = mutableMapOf<Int, IAdParams>()
    private var brandAlertAdParams: IAdParams? = null
    private var brandAlertArticleId: String? = null

    @Volatile
    private var pvidProvider: () -> String? = { null }

    fun setPvidProvider(provider: () -> String?) {
        pvidProvider = provider
    }

    /**
     * Provides a Composable that renders the header banner ad.
     */
    fun headerAdContent(articleId: String): @Composable () -> Unit = {
        val params = headerAdParams ?: AdParamsBuilder.nativeArticleHeaderBannerAd(
            articleAdParams(articleId), { pvidProvider() }
        ).also { headerAdParams = it }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            // headerAdParams is not keyed by articleId. Once built, later calls with another
            // articleId reuse it until cleanup() clears it. The brand alert and sticky banner
            // params follow the same rule.
            AdView(
                adParams = params,
                adViewModel = headerAdViewModel,
                index = 0
            )
        }
    }

    /**
     * Provides a Composable that renders an in-line body ad at the given [bodyIndex],
     * or null when no ad is due at that position.
     *
     * At index 4 renders the Suggested For You block instead.
     */
    fun inlineAdContent(articleId: String, bodyIndex: Int): (@Composable () -> Unit)? {
        if (!shouldShowInlineAd(bodyIndex)) return null

        // Suggested For You takes the slot at index 4
        if (bodyIndex == 4 ) {
            return loadSuggestedForYouBlock(articleId)
        }

        return {
            // Params are built during the first composition for each bodyIndex and reused on
            // recomposition. The cache is keyed only by index, so another articleId reuses them
            // until cleanup().
            val params = inlineAdParamsCache.getOrPut(bodyIndex) {
                getAdParamsForBodyIndex(bodyIndex, articleId)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clipToBounds(),
                contentAlignment = Alignment.Center
            ) {
                // All inline ads share one view model, and adLocationId tells the slots apart.
                AdView(adParams = params, adViewModel = inlineAdViewModel, index = bodyIndex)
            }
        }
    }

    /**
     * Prepares the Brand Alert ad for later display via [brandAlertAdContent].
     */
    fun prepareBrandAlert(articleId: String) {
        brandAlertArticleId = articleId
    }

    /**
     * Returns a Composable for the Brand Alert ad, or null if no article has been prepared.
     */
    fun brandAlertAdContent(): (@Composable () -> Unit)? {
        // Returns null until prepareBrandAlert has been called, and again after cleanup().
        val articleId = brandAlertArticleId ?: return null
        return {
            val params = brandAlertAdParams ?: AdParamsBuilder.brandAlertAndManLayerAd(
                articleAdParams(articleId), { pvidProvider() }
            ).also { brandAlertAdParams = it }

            AdView(adParams = params, adViewModel = brandAlertAdViewModel)
        }
    }

    /**
     * Returns a Composable that renders one Suggested For You ad at the given
     * [position] in the ad sequence, or null if the position is not a Suggested For You position.
     */
    fun loadSuggestedForYouAd(articleId: String, position: Int): (@Composable () -> Unit)? {
        if (position !in ArticleAdsDelegate.SUGGESTED_FOR_YOU_POSITIONS) return null
        // The session is resolved from whatever is stored. cleanup() sets it to null, so the next
        // call resolves from null.
        suggestedForYouAdViewModel.correlatorSession = resolveCorrelatorSession(suggestedForYouAdViewModel.correlatorSession)
        // Unlike the block, these params are built at call time rather than in composition. This
        // cache is shared with loadSuggestedForYouBlock, so both reuse the same params for a
        // position.
        val params = suggestedForYouParamsCache.getOrPut(position) {
            AdParamsBuilder.suggestedForYouAd(position, articleAdParams(articleId)) { pvidProvider() }
        }
        return {
            FundedDriverAdBlock(
                headerTextRes = R.string.suggested_for_you,
                positions = listOf(position),
                paramsProvider = { params },
                viewModel = suggestedForYouAdViewModel
            )
        }
    }

    /**
     * Renders the entire SuggestedForYou block (header + all child positions).
     * Each child resolves its own ad params via its position.
     */
    private fun loadSuggestedForYouBlock(articleId: String): (@Composable () -> Unit)? {
        // With no positions, slot 4 gets neither a block nor an inline ad, because inlineAdContent
        // returns this null.
        if (ArticleAdsDelegate.SUGGESTED_FOR_YOU_POSITIONS.isEmpty()) return null
        suggestedForYouAdViewModel.correlatorSession = resolveCorrelatorSession(suggestedForYouAdViewModel.correlatorSession)

        return {
            FundedDriverAdBlock(
                headerTextRes = R.string.suggested_for_you,
                positions = ArticleAdsDelegate.SUGGESTED_FOR_YOU_POSITIONS,
                paramsProvider = { position ->
                    suggestedForYouParamsCache.getOrPut(position) {
                        AdParamsBuilder.suggestedForYouAd(position, articleAdParams(articleId)) { pvidProvider() }
                    }
                },
                viewModel = suggestedForYouAdViewModel
            )
        }
    }

    /**
     * Returns a Composable that renders the entire TopPicks block
     * (header + all child positions). Each child resolves its own ad params.
     */
    fun loadTopPicksBlock(articleId: String): (@Composable () -> Unit)? {
        if (ArticleAdsDelegate.TOP_PICKS_POSITIONS.isEmpty()) return null
        topPicksAdViewModel.correlatorSession = resolveCorrelatorSession(topPicksAdViewModel.correlatorSession)

        return {
            FundedDriverAdBlock(
                headerTextRes = R.string.top_picks_for_you,
                positions = ArticleAdsDelegate.TOP_PICKS_POSITIONS,
                paramsProvider = { position ->
                    topPicksParamsCache.getOrPut(position) {
                        AdParamsBuilder.topPicksAd(position, articleAdParams(articleId)) { pvidProvider() }
                    }
                },
                viewModel = topPicksAdViewModel
            )
        }
    }

    /**
     * Reloads all ad view models and clears params caches.
     */
    fun cleanup() {
        headerAdViewModel.reloadAds()
        inlineAdViewModel.reloadAds()
        brandAlertAdViewModel.reloadAds()
        suggestedForYouAdViewModel.reloadAds()
        suggestedForYouAdViewModel.correlatorSession = null
        topPicksAdViewModel.reloadAds()
        topPicksAdViewModel.correlatorSession = null
        brandAlertArticleId = null
        headerAdParams = null
        inlineAdParamsCache.clear()
        suggestedForYouParamsCache.clear()
        topPicksParamsCache.clear()
        brandAlertAdParams = null
        stickyBannerAdParams = null
        // The provider is reset to return null rather than being left alone. Any params still held
        // elsewhere then stop supplying a pvid.
        pvidProvider = { null }
    }

    /**
     * Wraps [content] with the sticky bottom banner ad, hosted in a container
     * that shares `inlineAdViewModel` with the in-body ads.
     */
    fun wrapWithStickyBannerAd(articleId: String, content: @Composable () -> Unit): @Composable () -> Unit {
        return {
            val params = stickyBannerAdParams ?: AdParamsBuilder.adhesiveFooterAd(
                articleAdParams(articleId), { pvidProvider() }
            ).also { stickyBannerAdParams = it }

            // The sticky banner shares inlineAdViewModel with the body ads, so reloading that
            // model in cleanup() affects both.
            WBMDAdsComposeContainer(
                adViewModel = inlineAdViewModel
            ) {
                AdBannerColumn(
                    adParams = params,
                    modifier = Modifier.fillMaxSize()
                ) {
                    content()
                }
            }
        }
    }

    // Inline ads show at body index 1 and then at every third index after it (4, 7, ...).
    private fun shouldShowInlineAd(bodyIndex: Int): Boolean {
        if (bodyIndex < 1) return false
        // Inline ads fall on 1, 4, 7, 10... Index 4 gives (4 - 1) % 3 = 0, so it is due, while
        // index 5 gives 1. Index 4 is handed to Suggested For You, so plain inline ads render at
        // 1, 7, 10 and so on.
        return bodyIndex == 1 || (bodyIndex - 1) % 3 == 0
    }

    private fun getAdParamsForBodyIndex(bodyIndex: Int, articleId: String): IAdParams {
        return if (bodyIndex == 1) {
            AdParamsBuilder.inlineFirstAdNativeArticles(articleAdParams(articleId)) { pvidProvider() }
        } else {
            AdParamsBuilder.inlineAd(articleAdParams(articleId)) { pvidProvider() }
        }
    }

    /**
     * A new map is built on every call, keyed "art".
     */
    private fun articleAdParams(articleId: String): HashMap<String, String> =
        hashMapOf("art" to articleId)

    /**
     * This follows the same lazy caching as headerAdParams and is cleared in cleanup().
     */
    private var stickyBannerAdParams: IAdParams? = null
}
