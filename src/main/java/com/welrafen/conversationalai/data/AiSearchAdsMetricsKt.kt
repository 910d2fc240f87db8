/*
 * Turns the core SDK's ads metrics into AiSearchAdsMetrics, passing each of its four fields across
 * by name.
 */
@file:JvmName("AiSearchAdsMetricsKt")

package com.welrafen.conversationalai.data

import com.welrafen.conversationalaicore.models.CoreAdsMetrics

internal fun CoreAdsMetrics.toAiSearchAdsMetrics() = AiSearchAdsMetrics(
    leadConceptId = leadConceptId,
    leadConcept = leadConcept,
    intent = intent,
    intentId = intentId
)
