package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.ui.components.AIHubAdsContentRegistry
import com.welrafen.conversationalai.ui.components.AdsCallback
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme

/**
 * Ad card rendered inside a content feed.
 *
 * Delegates to the [com.welrafen.conversationalai.ui.components.AIHubAdsContentProvider]
 * registered via [com.welrafen.conversationalai.ui.components.AIHubAdsContentRegistry].
 * If no provider is registered, nothing is rendered.
 */
@Composable
fun AdFeedCard(
    metrics: AiSearchAdsMetrics = AiSearchAdsMetrics(),
    onAdsCallback: (AdsCallback) -> Unit = {},
) {
    // A null provider skips the call, so the card takes no space in the feed.
    val provider = AIHubAdsContentRegistry.provider
    provider?.Render(metrics = metrics, onAdsCallback = onAdsCallback)
}

/**
 * With default metrics and a no-op callback, this preview draws only the theme background unless a
 * provider is registered.
 */
@Preview(name = "Ad Card - Empty", showBackground = true, widthDp = 360)
@Composable
private fun AdFeedCardPreview() {
    WBMDAISearchTheme {
        AdFeedCard()
    }
}
