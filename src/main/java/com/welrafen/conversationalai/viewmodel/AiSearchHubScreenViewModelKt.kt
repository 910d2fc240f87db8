@file:JvmName("AiSearchHubScreenViewModelKt")

package com.welrafen.conversationalai.viewmodel

import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent.FeedCardContentType
import com.welrafen.conversationalaicore.aihub.FeedCard

/** Maps a [FeedCard] variant to its analytics [FeedCardContentType]. */
internal fun FeedCard.contentType(): FeedCardContentType? = when (this) {
    is FeedCard.CuratedPdq -> FeedCardContentType.PDQ
    is FeedCard.TopicSynthesis -> FeedCardContentType.TOPIC
    is FeedCard.Editorial -> FeedCardContentType.EDITORIAL
    is FeedCard.Cme -> FeedCardContentType.CME
    is FeedCard.FastFiveQuiz -> FeedCardContentType.FAST_FIVE_QUIZ
    is FeedCard.DeepDive -> FeedCardContentType.DEEP_DIVE
    else -> null
}
