/*
 * Shows one survey entry from the home feed as a tappable card over a colored backdrop, taking its
 * category, title, body, CTA label and URI from the FeedCard.Survey receiver. Navigation is left
 * to the caller, which gets only the URI string. Every color comes from the theme's survey card
 * palette and every text style from AIHomeScreenTokens. A preview draws a sample card inside the
 * app theme.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard

// Survey card in the home feed: eyebrow, title, body text and a CTA button
// with an inline arrow icon. Tapping the card or the CTA passes the survey
// URI to onCtaTap.
@Composable
fun FeedCard.Survey.SurveyFeedCard(
    onCtaTap: (String) -> Unit,
) {
    // One palette lookup supplies every color used below: the backdrop, card background, badge,
    // title, body and button colors.
    val colors = MaterialTheme.aiSearchColors.surveyCardColors
    // Backdrop stretches to the full available width behind the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.backdrop, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 8dp top padding pushes the card down, so an 8dp strip of the backdrop shows above
        // it; both shapes use 12dp corners to match. The button handles its own clicks, so a tap
        // on it calls onCtaTap once through the button rather than through this clickable.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clickable { onCtaTap(uri) },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // Gives 8dp gaps between the four children, with 20dp side and 16dp top and bottom
            // inner padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Eyebrow: the category, upper-cased.
                Text(
                    text = category.uppercase(),
                    color = colors.badgeText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AIHomeScreenTokens.badgeLabelStyle,
                )

                // The title can take up to two lines before it is cut off with an ellipsis.
                Text(
                    text = title,
                    color = colors.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AIHomeScreenTokens.surveyCardTitleStyle,
                )

                // Capping the body at three lines keeps the card height bounded, with at most six
                // text lines above the button.
                Text(
                    text = body,
                    color = colors.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = AIHomeScreenTokens.cardBodyStyle,
                )

                // RoundedCornerShape clamps a 999dp radius to half the button's height, which
                // gives it a pill shape.
                Button(
                    onClick = { onCtaTap(uri) },
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.buttonBackground,
                        contentColor = colors.buttonContent,
                    ),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                ) {
                    // The trailing space in the label separates it from the arrow icon, so no
                    // Spacer is needed.
                    Text(
                        text = "$cta ",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AIHomeScreenTokens.body2Style,
                    )
                    // A null contentDescription marks the arrow as decorative, so screen readers
                    // announce only the label.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SurveyFeedCardPreview() {
    WBMDAISearchTheme {
        // The sample values fill every field the card reads, and the no-op onCtaTap means taps do
        // nothing in the preview.
        FeedCard.Survey(
            title = "Take a short survey",
            body = "Help us improve with a 2-minute questionnaire.",
            cta = "Take the survey",
            uri = "https://example.com/survey",
            category = "Review",
        ).SurveyFeedCard(
            onCtaTap = {},
        )
    }
}
