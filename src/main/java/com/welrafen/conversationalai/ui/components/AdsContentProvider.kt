/*
 * Ad renderer implemented by the host app, which receives metrics, a frontend run id, an
 * AdPlacement and an experience, and reports AdsCallback events.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import com.welrafen.conversationalai.data.AiSearchAdsMetrics

/**
 * Host-provided Ads renderer.
 */
public interface AdsContentProvider {
    @Composable
    fun Render(
        adsMetrics: AiSearchAdsMetrics,
        frontendRunId: String,
        placement: AdPlacement,
        experience: AiSearchExperience,
        onAdsCallback: (AdsCallback) -> Unit,
    )
}
