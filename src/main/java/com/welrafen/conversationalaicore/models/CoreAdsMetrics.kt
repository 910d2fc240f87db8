package com.welrafen.conversationalaicore.models

/**
 * Holder for Core Ads metric values surfaced on a streamed message.
 */
data class CoreAdsMetrics(
    val leadConceptId: String = "",
    val leadConcept: String = "",
    val intent: String = "",
    val intentId: String = "",
) {
    /**
     * Non-empty if any single field is set, so partly filled metrics still count.
     */
    internal fun isNotEmpty(): Boolean {
        return leadConceptId.isNotEmpty() || leadConcept.isNotEmpty() || intent.isNotEmpty() || intentId.isNotEmpty()
    }

    /**
     * Empty only when all four fields are empty strings.
     */
    internal fun isEmpty(): Boolean {
        return !isNotEmpty()
    }

    /**
     * Returns a new [CoreAdsMetrics] where any non-empty values from [preferred] override the
     * corresponding fields on the receiver.
     */
    internal fun mergePreferring(preferred: CoreAdsMetrics): CoreAdsMetrics = CoreAdsMetrics(
        leadConceptId = preferred.leadConceptId.ifEmpty { leadConceptId },
        leadConcept = preferred.leadConcept.ifEmpty { leadConcept },
        intent = preferred.intent.ifEmpty { intent },
        intentId = preferred.intentId.ifEmpty { intentId },
    )
}
