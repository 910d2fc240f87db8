package wbmd.mobile.nativearticles.api

import androidx.compose.runtime.Composable

/**
 * Delegate for all advertising functionality in the article screen.
 *
 * Lifecycle is signalled via [onArticleViewCreated] / [onArticleViewDestroyed].
 */
interface ArticleAdsDelegate {
    /** Called when the article view is created */
    fun onArticleViewCreated(articleId: String)

    /** Called when the article view is destroyed */
    fun onArticleViewDestroyed(articleId: String)

    /** Ad slot shown in the article header */
    fun headerAd(articleId: String): (@Composable () -> Unit)?

    /** Inline ad at a specific body paragraph index */
    fun inlineAd(
        articleId: String,
        bodyIndex: Int,
    ): (@Composable () -> Unit)?

    /** Ad for the top picks section; none by default */
    fun topPicksAd(articleId: String): (@Composable () -> Unit)? = null

    /** Ad for a suggested for you position (916, 917); none by default */
    fun suggestedForYouAd(
        articleId: String,
        position: Int,
    ): (@Composable () -> Unit)? = null

    /** Brand alert ad view */
    fun brandAlertAdView(articleId: String): (@Composable () -> Unit)?

    /** Wrap content with sticky banner ad behavior */
    fun wrapWithStickyBannerAd(
        articleId: String,
        content: @Composable () -> Unit,
    ): (@Composable () -> Unit)

    /** Brand alert and man layer ad */
    fun brandAlertAndManLayer(articleId: String)

    /** Set a provider for the current PVID (Page View ID). */
    fun setPvidProvider(provider: () -> String?) {}

    companion object {
        const val SECOND_INLINE_AD_PARAGRAPH_INDEX = 4

        // Sticky banner ad position sets
        val TOP_PICKS_POSITIONS = listOf(POS_TOP_PICKS_904, POS_TOP_PICKS_906, POS_TOP_PICKS_907)
        /**
         * The suggestedForYouAd doc names the same two positions.
         */
        val SUGGESTED_FOR_YOU_POSITIONS = listOf(POS_SUGGESTED_FOR_YOU_916, POS_SUGGESTED_FOR_YOU_917)

        // Position constants for call sites needing readable names
        const val POS_TOP_PICKS_904 = 904
        const val POS_TOP_PICKS_906 = 906
        const val POS_TOP_PICKS_907 = 907
        const val POS_SUGGESTED_FOR_YOU_916 = 916
        const val POS_SUGGESTED_FOR_YOU_917 = 917
    }
}
