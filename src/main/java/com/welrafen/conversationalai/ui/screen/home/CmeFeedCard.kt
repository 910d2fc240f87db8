/*
 * Renders a continuing medical education (CME) feed card as an image band on top of a translucent
 * text panel. The panel holds a badge row, the title, a teaser, a byline and an "Earn Credits"
 * button. Tapping the card or the button calls the same onTap callback. onShare is passed straight
 * to FeedCardImageBand. The byline entries come from cmeCredits and cmeDuration through
 * cmeBylineParts, and are cached until either value changes.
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
import androidx.compose.runtime.remember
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
 * Alpha applied to the theme's overlay colour for the text panel, so the panel stays partly
 * see-through.
 */
private const val CARD_FILL_OPACITY = 0.8f
/**
 * Alpha for the eyebrow label, which makes it fainter than the title below it.
 */
private const val EYEBROW_OPACITY = 0.7f

@Composable
internal fun FeedCard.Cme.CmeFeedCard(
    onTap: () -> Unit,
    onShare: (title: String, shareable: String, cmeUrl: String) -> Unit,
) {
    val colors = MaterialTheme.aiSearchColors.cmeCardColors
    // Keyed only on cmeCredits and cmeDuration because cmeBylineParts reads no other field; a new
    // title or teaser does not rebuild the byline.
    val bylineParts = remember(cmeCredits, cmeDuration) {
        cmeBylineParts()
    }

    // The transparent container and zero elevation mean the card draws only its clipped children,
    // the image band and the tinted panel. The clickable modifier makes a tap anywhere on the card
    // call onTap.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onTap() },
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(12.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Null fields are passed as empty strings, so the band always gets non-null values.
            // The fallback drawable is passed as its placeholder.
            FeedCardImageBand(
                imageUrl = imageUrl.orEmpty(),
                title = title.orEmpty(),
                itemId = id.orEmpty(),
                onShare = onShare,
                uri = uri.orEmpty(),
                placeholderRes = R.drawable.ic_non_ai_fallback_image,
            )
            // The panel's 8dp spacing separates three groups: the badge and title, the teaser and
            // byline, and the button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.overlay.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has no content description because the CME label beside it
                        // already carries the meaning.
                        Icon(
                            painter = painterResource(R.drawable.ic_cme_cap),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.badgeIcon,
                        )
                        Text(
                            text = stringResource(R.string.ai_home_feed_card_cme),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle,
                            color = colors.badgeText.copy(alpha = EYEBROW_OPACITY),
                        )
                    }
                    // The title is capped at three lines and ends in an ellipsis when cut.
                    Text(
                        text = title.orEmpty(),
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        color = colors.title,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // This bottom padding adds 12dp on top of the panel's 8dp spacing, so the button
                // sits 20dp below the byline.
                Column(
                    modifier = Modifier.padding(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = teaser.orEmpty(),
                        style = AIHomeScreenTokens.body2Style,
                        color = colors.bodyText,
                    )
                    BylineRow(
                        parts = bylineParts,
                        dividerColor = colors.bodyText,
                        textColor = colors.bodyText,
                    )
                }
                // The button calls the same onTap as the whole card. A 999dp corner radius is
                // larger than half of any button height, so the ends are fully rounded.
                Button(
                    onClick = onTap,
                    shape = RoundedCornerShape(999.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.buttonBackground,
                        contentColor = colors.buttonContent,
                    ),
                ) {
                    Text(
                        text = "Earn Credits",
                        style = AIHomeScreenTokens.buttonStyle,
                    )
                }
            }
        }
    }
}

// Builds the "<n> CME credit" and "<n> min" byline entries, skipping blank values.
private fun FeedCard.Cme.cmeBylineParts(): List<BylinePart> {
    // Worked example: "1 CME" trims to "1 CME", loses its suffix to give "1 ", and trims again to
    // "1", which becomes "1 CME credit". A null value becomes empty and is skipped. The suffix
    // match is case-sensitive, so "1 cme" keeps its full text.
    val credits = cmeCredits.orEmpty().trim().removeSuffix("CME").trim()
    // Duration is only trimmed, so any unit text already in the value stays in front of the added
    // " min".
    val duration = cmeDuration.orEmpty().trim()
    // The credits entry always comes before the duration entry, and the list is empty when both
    // values are blank.
    return buildList {
        if (credits.isNotEmpty()) {
            add(BylinePart("$credits CME credit"))
        }
        if (duration.isNotEmpty()) {
            add(BylinePart("$duration min"))
        }
    }
}

@Preview(widthDp = 320)
@Composable
private fun CmeFeedCardPreview() {
    WBMDAISearchTheme {
        // The sample credits value "1 CME" exercises the suffix stripping, and the result shows as
        // "1 CME credit".
        FeedCard.Cme(
            id = "2",
            uri = "https://cme.example/viewarticle/40166",
            title = "ENHANCE â€” A Target Specific Drug Conjugate for Ovarian Cancer",
            teaser = "A first-in-class antibody-drug conjugate for platinum-resistant ovarian cancer in SOLAR-2 trial setting.",
            imageUrl = "https://images.example/tiles/EM53110_breast_tile.jpeg?width=720&height=405&fit=bounds&quality=85",
            cmeCredits = "1 CME",
            cmeDuration = "20Min",
        ).CmeFeedCard(
            onTap = {},
            onShare = { _, _, _ -> },
        )
    }
}
