package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable
import com.welrafen.conversationalaicore.aihub.FeedCard

/**
 * Renders a feed card by subtype. Survey, quiz and deep-dive callbacks default to no-ops, so
 * callers can leave them out.
 */
@Composable
fun FeedCard.AIFeedItemCard(
    onPdqTap: (question: String) -> Unit,
    onCmeTap: (id: String, uri: String) -> Unit,
    onEditorialTap: (id: String, uri: String) -> Unit,
    onTopicSynthesisTap: (id: String) -> Unit,
    onShare: (title: String, summary: String, url: String) -> Unit,
    onSurveyTap: (uri: String) -> Unit = {},
    onFastFiveQuizTap: (id: String, uri: String, title: String) -> Unit = { _, _, _ -> },
    onDeepDiveTap: (id: String, uri: String, title: String) -> Unit = { _, _, _ -> },
) {
    // Single tap gate shared across all callbacks in this card.
    val gate = rememberTapGate()
    // Share callbacks are passed through without the gate, so only content taps go through it.
    // Survey takes its uri from the card's own tap rather than a card field. Ads, Survey and
    // DeepDive get no share, and unlisted subtypes draw nothing.
    when (val card = this) {
        is FeedCard.CuratedPdq ->
            PDQFeedCard(
                card = card,
                onTap = { gate.run { onPdqTap(card.question) } },
                onShare = onShare,
            )
        is FeedCard.Cme ->
            CmeFeedCard(
                card = card,
                onTap = { gate.run { onCmeTap(card.id, card.uri) } },
                onShare = onShare,
            )
        is FeedCard.Editorial ->
            EditorialFeedCard(
                card = card,
                onTap = { gate.run { onEditorialTap(card.id, card.uri) } },
                onShare = onShare,
            )
        is FeedCard.TopicSynthesis ->
            TopicSynthesisCard(
                card = card,
                onTap = { gate.run { onTopicSynthesisTap(card.id) } },
                onShare = onShare,
            )
        is FeedCard.Ads ->
            AdFeedCard()
        is FeedCard.Survey ->
            SurveyFeedCard(card = card, onTap = { uri -> gate.run { onSurveyTap(uri) } })
        is FeedCard.FastFiveQuiz ->
            FastFiveQuizFeedCard(
                card = card,
                onTap = { gate.run { onFastFiveQuizTap(card.id, card.uri, card.title) } },
                onShare = onShare,
            )
        is FeedCard.DeepDive ->
            ClinicalDeepDiveCard(
                card = card,
                onTap = { gate.run { onDeepDiveTap(card.contentId, card.uri, card.title) } },
            )
        else -> Unit
    }
}
