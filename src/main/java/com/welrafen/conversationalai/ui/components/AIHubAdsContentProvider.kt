/*
 * Contract for a composable that renders ads from AiSearchAdsMetrics and reports its progress
 * through AdsCallback events.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import com.welrafen.conversationalai.data.AiSearchAdsMetrics

interface AIHubAdsContentProvider {
    @Composable
    fun Render(
        metrics: AiSearchAdsMetrics,
        onAdsCallback: (AdsCallback) -> Unit,
    )
}
