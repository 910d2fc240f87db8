/*
 * Callback receiving ads metrics alongside a frontend run identifier string.
 */
package com.welrafen.conversationalai.delegates

import com.welrafen.conversationalai.data.AiSearchAdsMetrics

interface ConversationalAIAdsDelegate {
    fun onAdsMetricsReceived(metrics: AiSearchAdsMetrics, frontendRunId:String)
}
