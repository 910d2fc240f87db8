package com.raltelor.android.article

import androidx.compose.runtime.Composable
import java.util.concurrent.ConcurrentHashMap
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate

private const val MAX_HELPERS = 3

/**
 * App-level implementation of [ArticleAdsDelegate] backed by a map of
 * [ArticleAdHelper] instances keyed by articleId.  Each helper owns all ad
 * state for one article, so multiple articles on screen are fully independent.
 *
 * Helpers are capped at [MAX_HELPERS].  When the cap is reached the oldest
 * helper (FIFO order) is evicted before the new one is created.
 */
class ArticleAdsManager : ArticleAdsDelegate {

    /**
     * Volatile; setPvidProvider writes this and onArticleViewCreated reads it, both under the
     * lock.
     */
    @Volatile
    private var pvidProvider: () -> String? = { null }

    // Adding and removing helpers (and insertionOrder) is synchronized.
    private val helpers = ConcurrentHashMap<String, ArticleAdHelper>()

    // Tracks who initialized first. FIFO means first initialized will be first to be evicted.
    private val insertionOrder = ArrayDeque<String>()

    @Synchronized
    override fun onArticleViewCreated(articleId: String) {
        // A repeated create call for a tracked article keeps its existing helper and its FIFO
        // position.
        if (helpers.containsKey(articleId)) return

        // Evict oldest entries until there is room.
        while (helpers.size >= MAX_HELPERS) {
            // Stops once the queue is empty, so the loop always ends.
            val oldest = insertionOrder.removeFirstOrNull() ?: break
            helpers.remove(oldest)?.cleanup()
        }

        // New helpers get the current pvid provider, so they match helpers updated by
        // setPvidProvider.
        helpers[articleId] = ArticleAdHelper().also { it.setPvidProvider(pvidProvider) }
        insertionOrder.addLast(articleId)
    }

    @Synchronized
    override fun onArticleViewDestroyed(articleId: String) {
        helpers.remove(articleId)?.cleanup()
        insertionOrder.remove(articleId)
    }

    /**
     * With no helper for the article (never created or already evicted), the content is returned
     * unwrapped.
     */
    override fun wrapWithStickyBannerAd(articleId: String, content: @Composable () -> Unit): @Composable () -> Unit =
        helpers[articleId]?.wrapWithStickyBannerAd(articleId, content) ?: content

    override fun headerAd(articleId: String): (@Composable () -> Unit)? =
        helpers[articleId]?.headerAdContent(articleId)

    override fun inlineAd(articleId: String, bodyIndex: Int): (@Composable () -> Unit)? =
        helpers[articleId]?.inlineAdContent(articleId, bodyIndex)

    override fun brandAlertAndManLayer(articleId: String) {
        helpers[articleId]?.prepareBrandAlert(articleId)
    }

    override fun brandAlertAdView(articleId: String): (@Composable () -> Unit)? =
        helpers[articleId]?.brandAlertAdContent()

    /**
     * Stored so helpers created later get the same provider.
     */
    @Synchronized
    override fun setPvidProvider(provider: () -> String?) {
        pvidProvider = provider
        helpers.values.forEach { it.setPvidProvider(provider) }
    }

    override fun suggestedForYouAd(articleId: String, position: Int): (@Composable () -> Unit)? =
        helpers[articleId]?.loadSuggestedForYouAd(articleId, position)

    override fun topPicksAd(articleId: String): (@Composable () -> Unit)? =
        helpers[articleId]?.loadTopPicksBlock(articleId)

}
