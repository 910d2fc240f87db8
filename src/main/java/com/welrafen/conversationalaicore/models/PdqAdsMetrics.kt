package com.welrafen.conversationalaicore.models

/**
 * ADS metrics for analytics.
 */
data class PdqAdsMetrics(
    val intent: String? = null,
    val concept: String? = null,
    val conceptId: String? = null
) {
    /**
     * Converts to [CoreAdsMetrics], with missing values as empty strings.
     */
    fun toCoreAdsMetrics(): CoreAdsMetrics = CoreAdsMetrics(
        conceptId ?: "",
        concept ?: "",
        intent ?: ""
    )
}
