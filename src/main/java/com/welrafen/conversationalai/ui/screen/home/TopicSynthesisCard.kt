/*
 * Renders one topic-synthesis feed item as a tappable card: an image band with a share action on
 * top, then a translucent content panel with an eyebrow label, a title, a sources line, a footnote
 * and a button. Taps on the card surface and on the button both call onTap, while onShare is
 * handed unchanged to FeedCardImageBand. Null item fields are turned into empty strings before
 * they reach any composable. Colors come from the theme's topicSynthesisCardColors, dimmed by the
 * two opacity constants, and a preview draws the card from a mock item inside the app theme.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard

/** Container fill opacity over content background. */
private const val CARD_FILL_OPACITY = 0.80f

/** Eyebrow and footnote text use their colors at this opacity. */
private const val EYEBROW_OPACITY = 0.70f

/**
 * The preview passes no-op callbacks, so tapping or sharing in it does nothing.
 */
@Preview(showBackground = true, name = "Topic Synthesis Card")
@Composable
private fun TopicSynthesisCardPreview() {
    WBMDAISearchTheme {
        TopicSynthesisCard(
            item = mockTopicSynthesisItem,
            onTap = {},
            onShare = { _, _, _ -> },
        )
    }
}

/**
 * Mock item for the preview, internal so other files in the module can use it too; its long title
 * and sources strings give the preview text to wrap or truncate.
 */
internal val mockTopicSynthesisItem = FeedCard.TopicSynthesis(
    id = "topic-1",
    title = "Long COVID in Seniors Extending Title to 2",
    thumbnailUrl = "https://picsum.photos/seed/topic-001/760/606",
    sources = "Raltelor, PMC (Journal of Medicine) PubMed (Journal of Neurology, Neurosurgery and Psychiatry, Journal of Parkinson's Disease",
)

/** Topic Synthesis feed card — AI Topic Synthesis variant of the standard feed card. */
@Composable
fun TopicSynthesisCard(
    item: FeedCard.TopicSynthesis,
    onTap: () -> Unit,
    onShare: (String, String, String) -> Unit,
) {
    // The palette is read once from the theme so every child below uses the same color set.
    val colors = MaterialTheme.aiSearchColors.topicSynthesisCardColors
    // The container is transparent with zero elevation, so the only visible fills are the image
    // band and the content panel's translucent background; clickable makes taps on the card
    // surface call onTap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onTap() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        ),
        elevation = CardDefaults.cardElevation(0.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Null thumbnailUrl, title and id become "" here, and the share callback passes
            // through untouched, so its three String arguments are whatever FeedCardImageBand
            // supplies.
            FeedCardImageBand(
                imageUrl = item.thumbnailUrl ?: "",
                title = item.title ?: "",
                itemId = item.id ?: "",
                onShare = onShare,
            )
            // Background comes before padding so the translucent fill also covers the padded area;
            // with CARD_FILL_OPACITY at 0.80 the content color keeps 80% alpha and lets 20% of
            // what lies behind show through.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.contentBackground.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Eyebrow row and title sit 4dp apart, while the outer column spaces this group,
                // the sources group and the button 8dp apart.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is decorative; a null contentDescription keeps it out of
                        // accessibility, leaving the label beside it to be read.
                        Image(
                            painter = painterResource(R.drawable.ic_ai_sparkle),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                        )
                        // copy gives a 0.70-alpha version of badgeText without changing the
                        // palette color itself.
                        Text(
                            text = stringResource(R.string.ai_home_feed_card_topic_synthesis),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle,
                            color = colors.badgeText.copy(alpha = EYEBROW_OPACITY),
                        )
                    }
                    Text(
                        text = item.title ?: "",
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        color = colors.title,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The 12dp bottom padding adds to the outer 8dp spacing, leaving 20dp between the
                // footnote and the button.
                Column(
                    modifier = Modifier.padding(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The bold prefix is appended first, then the plain sources text, so both
                    // share one two-line limit; a long sources string ends in an ellipsis, and a
                    // null one leaves only the prefix.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(R.string.ai_home_feed_card_sources_prefix))
                            }
                            append(item.sources ?: "")
                        },
                        style = AIHomeScreenTokens.body2Style,
                        color = colors.title,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The footnote reuses EYEBROW_OPACITY on descriptionText, so it is dimmed like
                    // the eyebrow.
                    Text(
                        text = stringResource(R.string.ai_home_feed_card_based_on_articles),
                        style = AIHomeScreenTokens.legalStyle,
                        color = colors.descriptionText.copy(alpha = EYEBROW_OPACITY),
                    )
                }
                // The button calls the same onTap as the card; a 999dp corner radius is far more
                // than half the button's height, giving fully rounded ends.
                Button(
                    onClick = onTap,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.buttonBackground,
                        contentColor = colors.buttonContent,
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    // The text color is set to buttonContent, the same value given as the button's
                    // contentColor.
                    Text(
                        text = stringResource(R.string.ai_home_feed_card_learn_more),
                        style = AIHomeScreenTokens.body2Style.copy(fontWeight = FontWeight.SemiBold),
                        color = colors.buttonContent,
                    )
                }
            }
        }
    }
}
