/*
 * Renders one editorial feed item as a card: an image band with a share action, then a translucent
 * info section with the news eyebrow, title, teaser, byline, date and a read-more button. The
 * byline parts and the date label are derived from the item's fields and kept with `remember`, so
 * they are only recomputed when those fields change. The date goes through
 * `formatEditorialPublicationDate`, which tries three ISO shapes in turn and falls back to the raw
 * text. The card's own click and the button both call the same `onTap`.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.FeedCard
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/** Alpha of the overlay color behind the card's info section. */
private const val CARD_FILL_OPACITY = 0.8f

/** Alpha of the news eyebrow label — `editorialCardColors.badgeText`. */
private const val EYEBROW_OPACITY = 0.7f

/**
 * A fixed US locale keeps month abbreviations the same whatever the device language, e.g.
 * `2026-01-15` shows as `Jan 15, 2026`.
 */
private val PUBLICATION_DATE_DISPLAY_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

/**
 * Editorial feed card: image band, then an info section with the news eyebrow and title,
 * the teaser, byline and date, and a button that opens the article.
 */
@Composable
fun EditorialFeedCard(
    editorial: FeedCard.Editorial,
    onTap: () -> Unit,
    onShare: (title: String, uri: String, analyticsId: String) -> Unit,
) {
    val editorialCardColors = MaterialTheme.aiSearchColors.editorialCardColors
    // Keyed only on the two fields `editorialPrimaryParts` reads, so a new `Editorial` instance
    // with the same publication and content type reuses the cached list.
    val parts = remember(editorial.publicationName, editorial.contentType) {
        editorialPrimaryParts(editorial)
    }
    // Because of the key, the parse (and any failure log inside it) runs when `publicationDate`
    // changes, not on every recomposition.
    val dateText = remember(editorial.publicationDate) { editorialDateLabel(editorial) }
    val shape = RoundedCornerShape(12.dp)

    // The whole card is tappable, and the read-more button below consumes its own taps with the
    // same callback, so both paths behave identically.
    val cardModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable(onClick = onTap)

    // With a transparent container and no elevation, the visible fill comes only from the image
    // band and the overlay column, and the 12dp shape rounds their outer corners.
    Card(
        modifier = cardModifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // Null item fields are passed down as empty strings, so the band never receives null.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Image band on top, with its share button.
            FeedCardImageBand(
                imageUrl = editorial.imageUrl.orEmpty(),
                title = editorial.title.orEmpty(),
                itemId = editorial.id.orEmpty(),
                onShare = onShare,
                uri = editorial.uri.orEmpty(),
                placeholderRes = R.drawable.ic_non_ai_fallback_image,
            )
            // Info section below the band, on a translucent overlay color.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(editorialCardColors.overlay.copy(alpha = CARD_FILL_OPACITY))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The eyebrow row and title form one group with 4dp spacing, tighter than the 8dp
                // used between the groups of the info section.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // This icon is decorative (no content description), so accessibility
                        // services read only the text label beside it.
                        Icon(
                            painter = painterResource(R.drawable.ic_news_logo),
                            contentDescription = null,
                            tint = editorialCardColors.badgeIcon,
                            modifier = Modifier.size(16.dp),
                        )
                        Text(
                            text = stringResource(R.string.ai_home_feed_card_editorial_news),
                            color = editorialCardColors.badgeText
                                .copy(alpha = EYEBROW_OPACITY),
                            style = AIHomeScreenTokens.feedCardEyebrowStyle,
                        )
                    }
                    // The title is capped at three lines with an ellipsis. The teaser below has no
                    // line limit and grows with its text.
                    Text(
                        text = editorial.title.orEmpty(),
                        color = editorialCardColors.title,
                        style = AIHomeScreenTokens.feedCardTitleStyle,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.padding(bottom = 12.dp),
                ) {
                    Text(
                        text = editorial.teaser.orEmpty(),
                        color = editorialCardColors.bodyText,
                        style = AIHomeScreenTokens.body2Style,
                    )
                    // Byline with the publication date on its own line below it.
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // `parts` can hold zero, one or two entries, depending on which of the
                        // publication name and content type are present. The divider uses the same
                        // color as the text.
                        BylineRow(
                            parts = parts,
                            textColor = editorialCardColors.metaText,
                            dividerColor = editorialCardColors.metaText,
                        )
                        // The date line is dropped only for a blank input. An unparseable date
                        // still shows, as its trimmed raw text.
                        if (dateText.isNotEmpty()) {
                            Text(
                                text = dateText,
                                color = editorialCardColors.metaText,
                                style = AIHomeScreenTokens.label3Style,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
                // Opens the article, same as tapping the card.
                Button(
                    onClick = onTap,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = editorialCardColors.buttonBackground,
                        contentColor = editorialCardColors.buttonContent,
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                    )
                    // The 4dp gap sits between the icon and the label inside the pill-shaped
                    // button.
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.ai_home_feed_card_editorial_read_more),
                        style = AIHomeScreenTokens.label3Style,
                    )
                }
            }
        }
    }
}

/**
 * Builds the byline in a fixed order: publication first, then content type. Each value is trimmed
 * and left out if empty. For example, `"Health Daily"` and `" article "` give `[Health Daily,
 * Article]`, while a null publication with `"video"` gives just `[Video]`.
 */
private fun editorialPrimaryParts(editorial: FeedCard.Editorial): List<BylinePart> {
    val publication = editorial.publicationName.orEmpty().trim()
    val contentType = editorial.contentType.orEmpty().trim().takeIf { it.isNotEmpty() }
        ?.replaceFirstChar { ch ->
            if (ch.isLowerCase()) {
                // Title-casing with a fixed locale avoids locale-specific case rules. Only the
                // first character changes, so `"slideshow"` becomes `"Slideshow"`, and mixed-case
                // input keeps its other letters.
                ch.titlecase(Locale.US)
            } else {
                ch.toString()
            }
        }
    return buildList {
        if (publication.isNotEmpty()) add(BylinePart(publication))
        // `contentType` is already null when its trimmed value was empty, so this check covers
        // both the null case and the empty case.
        if (!contentType.isNullOrEmpty()) add(BylinePart(contentType))
    }
}

/**
 * Null dates become an empty string here, which the formatter returns unchanged, so the card hides
 * the date row.
 */
private fun editorialDateLabel(editorial: FeedCard.Editorial) =
    formatEditorialPublicationDate(editorial.publicationDate.orEmpty())

/**
 * Formats an editorial publication date as `MMM d, yyyy` (e.g. `Jan 15, 2026`) for display on
 * the feed card. Accepts an ISO date, local date-time or offset date-time. Returns an empty
 * string for a blank value and the trimmed input if it can't be parsed.
 */
fun formatEditorialPublicationDate(raw: String): String {
    // Surrounding whitespace is removed before parsing, and that trimmed text is also what the
    // function returns on failure.
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return ""
    // The parsers are tried from the strictest shape to the richest. `2026-01-15` parses as a
    // date. `2026-01-15T10:30:00` fails that and parses as a local date-time.
    // `2026-01-15T10:30:00Z` or `...+02:00` needs the offset parser. The date is taken in the
    // string's own offset and is never converted to the device zone.
    val parsed: LocalDate? = try {
        LocalDate.parse(trimmed)
    } catch (e: DateTimeParseException) {
        try {
            LocalDateTime.parse(trimmed).toLocalDate()
        } catch (e1: DateTimeParseException) {
            try {
                OffsetDateTime.parse(trimmed).toLocalDate()
            } catch (e2: DateTimeParseException) {
                // The logging delegate is nullable, so when none is set the failure passes
                // silently. The event carries the trimmed text that failed.
                ConversationalAISettings.firebaseLoggingDelegate?.logFirebaseEvent(
                    "AiSearch - Failed to parse editorial publication date",
                    trimmed,
                )
                null
            }
        }
    }
    // On success the date is reformatted, e.g. `Jan 15, 2026`. Otherwise the trimmed input is
    // shown as is, rather than hiding the date.
    return parsed?.format(PUBLICATION_DATE_DISPLAY_FORMAT) ?: trimmed
}

@WBMDPreviews
@Composable
private fun EditorialFeedCardPreview() {
    // Renders the card with sample data.
    WBMDAISearchTheme {
        // The sample item has an empty image URL, so the preview shows the band with its
        // placeholder drawable path rather than a loaded image.
        EditorialFeedCard(
            editorial = FeedCard.Editorial(
                id = "preview-editorial",
                title = "palikare tincidunt",
                teaser = "reque sagittis per at. Mi elit deterruisset, ornare quisque ultrices suspendisse nisl integer faucibus cu",
                publicationName = "Health Daily",
                contentType = "article",
                publicationDate = "2026-01-15",
                imageUrl = "",
                uri = "https://content.example/public/article/preview-editorial",
            ),
            onTap = {},
            onShare = { _, _, _ -> },
        )
    }
}
