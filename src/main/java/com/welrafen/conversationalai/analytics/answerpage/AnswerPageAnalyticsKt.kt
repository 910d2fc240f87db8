/*
 * Picks the AnswerPageAnalytics implementation for a provider and hands it the shared state and
 * sinks.
 */
@file:JvmName("AnswerPageAnalyticsKt")

package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalaicore.datasource.AIProviderType
import kotlinx.coroutines.CoroutineScope

/**
 * Selects the analytics implementation for the configured [AIProviderType].
 */
fun answerPageAnalytics(
    provider: AIProviderType,
    state: AnswerPageAnalyticsState,
    omniture: OmnitureEventSink,
    ga: GaEventSink,
    eventLog: EventLogSink,
    scope: CoroutineScope,
): AnswerPageAnalytics = when (provider) {
    // Only LANGGRAPH receives the CoroutineScope; every other AIProviderType value falls through
    // to the Dify implementation, which takes none.
    AIProviderType.LANGGRAPH -> LangGraphAnswerPageAnalytics(state, omniture, ga, eventLog, scope)
    else -> DifyAnswerPageAnalytics(state, omniture, ga, eventLog)
}
