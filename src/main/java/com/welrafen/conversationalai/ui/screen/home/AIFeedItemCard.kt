/*
 * Renders one home-feed card by choosing the composable for its variant and routing each tap
 * through a single remembered tap gate. The entry function matches the card's subtype, takes the
 * fields each caller handler needs (id, uri, title or question) and passes the share callback
 * through unchanged. The peer-question card lays out its question, optional answer and share
 * button in one clickable column.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard

/**
 * Ads cards get no callbacks, and deep-dive cards get no share callback. Any subtype not listed
 * falls to the else branch and draws nothing. The survey, quiz and deep-dive handlers default to
 * no-ops, so a caller that omits them gets cards whose taps do nothing. The survey branch forwards
 * the uri supplied by the card's own CTA callback rather than reading a field here.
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
    // Binding this to card smart-casts it in each branch, which lets the branch read that
    // subtype's fields, such as contentId for deep dives and id elsewhere.
    when (val card = this) {
        is FeedCard.CuratedPdq ->
            PDQFeedCard(
                card = card,
                onTap = { gate.run { onPdqTap(card.question) } },
                onShare = onShare,
            )
        is FeedCard.Cme ->
            card.CmeFeedCard(
                onTap = { gate.run { onCmeTap(card.id, card.uri) } },
                onShare = onShare,
            )
        is FeedCard.Editorial ->
            EditorialFeedCard(
                editorial = card,
                onTap = { gate.run { onEditorialTap(card.id, card.uri) } },
                onShare = onShare,
            )
        is FeedCard.TopicSynthesis ->
            TopicSynthesisCard(
                item = card,
                onTap = { gate.run { onTopicSynthesisTap(card.id) } },
                onShare = onShare,
            )
        is FeedCard.Ads ->
            AdFeedCard()
        is FeedCard.Survey ->
            card.SurveyFeedCard(onCtaTap = { uri -> gate.run { onSurveyTap(uri) } })
        is FeedCard.FastFiveQuiz ->
            FastFiveQuizFeedCard(
                quiz = card,
                onTap = { gate.run { onFastFiveQuizTap(card.id, card.uri, card.title) } },
                onShare = onShare,
            )
        is FeedCard.DeepDive ->
            card.ClinicalDeepDiveCard(
                onTap = { gate.run { onDeepDiveTap(card.contentId, card.uri, card.title) } },
            )
        else -> Unit
    }
}

/**
 * A curated peer-driven question: the question, which starts a chat when tapped, its short
 * answer and a share button.
 */
@Composable
internal fun PDQFeedCard(
    card: FeedCard.CuratedPdq,
    onTap: () -> Unit,
    onShare: (String, String, String) -> Unit,
) {
    // Clickable comes before padding, so the tap area includes the 16.dp by 12.dp padding and not
    // just the text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onTap)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = card.question,
            style = AIHomeScreenTokens.feedCardTitleStyle,
            color = MaterialTheme.aiSearchColors.primaryText,
        )
        // Blank content, whether empty or whitespace only, skips the answer text, so no empty row
        // and no extra 8.dp spacedBy gap appear.
        if (card.content.isNotBlank()) {
            Text(
                text = card.content,
                style = AIHomeScreenTokens.body2Style,
                color = MaterialTheme.aiSearchColors.secondaryText,
            )
        }
        // The question serves as the share title, and the card id is passed alongside it.
        ShareIconButton(title = card.question, itemId = card.id, onShare = onShare)
    }
}
