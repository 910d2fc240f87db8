/*
 * Draws one deep-dive feed card from a FeedCard.DeepDive receiver. The card shows a full-width
 * thumbnail above a translucent text panel, which holds a sparkle eyebrow, the title, the teaser
 * and a pill-shaped button. Tapping the card body and pressing the button both call the same onTap
 * lambda, so the caller handles both with one action. Colors come from the theme's
 * pdqFeedCardColors group, and typography comes from AIHomeScreenTokens. The private preview
 * renders sample data inside the app theme.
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
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard

/**
 * Clinical Deep Dive card:
 * - Thumbnail image
 * - Eyebrow with sparkle icon
 * - Title
 * - Teaser text
 * - Button; tapping the card or the button calls [onTap]
 */
@Composable
fun FeedCard.DeepDive.ClinicalDeepDiveCard(
    onTap: () -> Unit,
) {
    // Every tinted element below reads from this one group, so a palette change in the theme
    // restyles the whole card.
    val colors = MaterialTheme.aiSearchColors.pdqFeedCardColors
    // The container is transparent with zero elevation, so the only visible fill is the inner
    // panel's background. The clickable modifier sends taps anywhere on the card to onTap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onTap() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The thumbnail has a fixed 132dp height, so the card's total height varies only with
            // the text panel.
            FeedCardThumbnail(
                imageUrl = imageUrl,
                placeholderRes = R.drawable.ai_feed_card_placeholder,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(132.dp),
            )
            // copy(alpha=) replaces the overlay color's own alpha rather than scaling it. An
            // opaque overlay therefore ends up at 0.8 alpha, and so would one that starts at 0.5.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.overlay.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The eyebrow and title sit 4dp apart in this group, while the outer 8dp spacing
                // separates the group from the teaser and the button.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null contentDescription marks the icon as decorative, and the label
                        // beside it carries the meaning.
                        Image(
                            painter = painterResource(id = R.drawable.ic_ai_sparkle),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                        )
                        // The eyebrow text is a fixed string resource and does not come from the
                        // card data. Its color alpha is set to 0.7 regardless of badgeText's own
                        // alpha.
                        Text(
                            text = stringResource(id = R.string.ai_home_feed_card_clinical_deep_dive),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle,
                            color = colors.badgeText.copy(alpha = EYEBROW_OPACITY),
                        )
                    }
                    // The qualified receiver makes it explicit that title is the DeepDive's
                    // property. The title is capped at three lines with an ellipsis.
                    Text(
                        text = this@ClinicalDeepDiveCard.title,
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        color = colors.title,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The teaser has no line limit, so long text makes the card taller. Its 12dp
                // bottom padding plus the 8dp spacing leaves 20dp above the button.
                Text(
                    text = teaser,
                    style = AIHomeScreenTokens.body2Style,
                    color = colors.title,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // A 999dp corner radius is more than half the button's height, so the ends render
                // as full semicircles.
                Button(
                    onClick = onTap,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.buttonBackground,
                        contentColor = colors.buttonContent,
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = stringResource(id = R.string.ai_home_feed_card_explore_clinical_deep_dive),
                        style = AIHomeScreenTokens.tabStripLabelStyle,
                    )
                }
            }
        }
    }
}

/**
 * This preview uses empty uri and imageUrl values with a 412dp-wide canvas.
 */
@Preview(showBackground = true, widthDp = 412)
@Composable
private fun ClinicalDeepDiveCardPreview() {
    WBMDAISearchTheme {
        FeedCard.DeepDive(
            contentId = "p1",
            title = "What to know about preterm birth",
            teaser = "A condensed clinical overview of prevention strategies and risk stratification.",
            uri = "",
            imageUrl = "",
        ).ClinicalDeepDiveCard(
            onTap = {},
        )
    }
}

/**
 * This is the alpha applied to the text panel's overlay color.
 */
private const val CARD_FILL_OPACITY = 0.8f
/**
 * This is the alpha applied to the eyebrow label's text color.
 */
private const val EYEBROW_OPACITY = 0.7f
