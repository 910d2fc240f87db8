package com.welrafen.conversationalai.delegates

import com.welrafen.conversationalai.data.AiSearchAdsMetrics

/**
 * Exposes ads metrics to host apps.
 */
interface ConversationalAIHubAdsDelegate {
    /**
     * Unlike ConversationalAIAdsDelegate, this callback gets no frontendRunId.
     */
    fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics)
}
