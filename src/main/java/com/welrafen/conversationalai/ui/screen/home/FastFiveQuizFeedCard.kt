/*
 * Renders one quiz item from the AI Home feed as a card, with an image band on top and a tinted
 * text panel below it. Every nullable field of the quiz model is turned into an empty string
 * before use, so no child receives null. Taps on the card surface and on the button both go to
 * onTap. Share requests are passed unchanged to the image band through onShare. Colours come from
 * the theme's quiz-card palette, and text styles come from AIHomeScreenTokens.
 */
package com.welrafen.conversationalai.ui.screen.home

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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard

/**
 * Alpha applied to the overlay colour, making the text panel 80% opaque. The Card's container is
 * transparent, so whatever lies behind the card shows through the panel at 20%.
 */
private const val CARD_FILL_OPACITY = 0.8f

/**
 * The badge label's alpha is replaced with 0.7 by copy(alpha = ...), not multiplied. Any alpha
 * already in badgeText is therefore ignored.
 */
private const val EYEBROW_OPACITY = 0.7f

/**
 * Fast Five Quiz feed card for the AI Home feed.
 * Shows the shared image band, then a badge, title, teaser and button on a semi-transparent overlay.
 * Tapping the card or the button calls [onTap].
 */
@Composable
fun FastFiveQuizFeedCard(
    quiz: FeedCard.FastFiveQuiz,
    onTap: () -> Unit,
    onShare: (friendlyUrl: String, cardType: String, contentId: String) -> Unit,
) {
    val colors = MaterialTheme.aiSearchColors.fastFiveQuizCardColors
    val cardShape = RoundedCornerShape(12.dp)

    // The container is transparent and the elevation is zero, so the Card itself draws no fill and
    // no shadow. All visible colour comes from the image band and the overlay. Only the shape and
    // the whole-card click target come from the Card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onTap() },
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The quiz id, uri, title and image URL are each passed with an empty-string fallback.
            // The fallback drawable is passed to the band as placeholderRes.
            FeedCardImageBand(
                imageUrl = quiz.imageUrl ?: "",
                title = quiz.title ?: "",
                itemId = quiz.id ?: "",
                onShare = onShare,
                uri = quiz.uri ?: "",
                placeholderRes = R.drawable.ic_non_ai_fallback_image,
            )
            // Badge, title, teaser and button on a semi-transparent overlay
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.overlay.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This inner column sets 4dp between the badge row and the title. The outer column
                // sets 8dp between its groups.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Marked decorative with a null description, since the text next to it
                        // already names the card type.
                        Icon(
                            painter = painterResource(R.drawable.ic_ai_hub_quiz),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.badgeIcon,
                        )
                        Text(
                            text = stringResource(R.string.ai_home_feed_card_fast_five_quiz),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle,
                            color = colors.badgeText.copy(alpha = EYEBROW_OPACITY),
                        )
                    }
                    // The title is capped at three lines with an ellipsis. The teaser below has no
                    // line limit, so a long teaser makes the wrap-content card taller.
                    Text(
                        text = quiz.title ?: "",
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        color = colors.title,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The 12dp bottom padding adds to the outer column's 8dp spacing, leaving a 20dp
                // gap above the button.
                Text(
                    text = quiz.teaser ?: "",
                    style = AIHomeScreenTokens.body2Style,
                    color = colors.bodyText,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // A 999dp corner radius is larger than half of any realistic button height, so the
                // corners draw as a full pill.
                Button(
                    onClick = onTap,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.buttonBackground,
                        contentColor = colors.buttonContent,
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                }
            }
        }
    }
}


/**
 * Wrapped in WBMDAISearchTheme so the preview resolves the same theme values as the app.
 */
@Preview(showBackground = true)
@Composable
private fun FastFiveQuizFeedCardPreview() {
    WBMDAISearchTheme {
    }
}

/**
 * A separately named preview, so the no-thumbnail case appears under its own label in the preview
 * pane.
 */
@Preview(showBackground = true, name = "FastFiveQuizFeedCard – no thumbnail")
@Composable
private fun FastFiveQuizFeedCardNoThumbnailPreview() {
    WBMDAISearchTheme {
    }
}
