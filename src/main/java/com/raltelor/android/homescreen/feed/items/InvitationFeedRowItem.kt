/*
 * Wraps a feed item as a feed row that draws an invitation card, and holds the composable that
 * builds that card from the item's fields. The row turns a card click into onClick(item, index),
 * where a null index becomes 0. The card chooses between a generic and a non-generic layout from
 * the feed item type. Header text and the bottom label depend on that choice, while description
 * and body appear only in the non-generic layout. Title, description and body are converted from
 * HTML to plain text before they are shown.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.raltelor.android.R
import com.raltelor.android.landingfeed.util.FeedUtils
import java.util.Locale

class InvitationFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit
) : FeedRowItem, ContentFeedRowItem {

    override var index: Int? = null

    /**
     * Same fallback chain as the other rows, with an "invitation-" prefix; a null url gives just
     * "invitation-".
     */
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title.orEmpty().ifBlank {
        "invitation-${item.url.orEmpty()}"
    }

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // Remembered per row instance; index is read when the click happens, so an index set after
        // composition is still used.
        InvitationCard(
            item = item,
            onClick = remember(this) { { clickedItem -> onClick(clickedItem, index ?: 0) } }
        )
    }
}

/**
 * Compose card for invitation feed items. Generic invitations show only the header,
 * the title and a "view all" label; other invitations also show description and body.
 */
@Composable
fun InvitationCard(
    item: FeedDataItem,
    onClick: (FeedDataItem) -> Unit
) {
    // Font families are built again on each composition of the card.
    val robotoRegular = FontFamily(Font(R.font.roboto_regular))
    val robotoMedium = FontFamily(Font(R.font.roboto_medium))

    val contentType = FeedUtils.getFeedItemType(item)
    // A null type counts as non-generic; "Invitation-Generic" matches because case is ignored.
    val isGeneric = contentType?.equals("invitation-generic", ignoreCase = true) == true

    val titleSection = if (isGeneric) {
        stringResource(R.string.home_invitation_title_my)
    } else {
        stringResource(R.string.home_invitation_title_new)
    }
    // Generic cards show a fixed label, while other cards show the ctaLink text itself; a null
    // ctaLink gives "", which hides the label row below.
    val viewAllLabel = if (isGeneric) {
        stringResource(R.string.home_invitation_view_all)
    } else {
        item.ctaLink ?: ""
    }

    // An empty or whitespace title falls back to headline, and null to "".
    val titleCardRaw = item.title.orEmpty().ifBlank { item.headline.orEmpty() }
    val title1Raw = titleCardRaw
    val description1Raw = item.description.orEmpty()
    val title2Raw = item.body.orEmpty()

    // Legacy HTML mode turns markup into plain text, so tags are dropped and entities are decoded.
    val title1 = HtmlCompat.fromHtml(title1Raw, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    val description1 = HtmlCompat.fromHtml(description1Raw, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    val title2 = HtmlCompat.fromHtml(title2Raw, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    // The whole card handles clicks with no ripple, because the indication is null.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick(item) },
        backgroundColor = colorResource(id = R.color.card_background),
        elevation = 1.dp
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_home_badge_notification),
                    contentDescription = stringResource(id = R.string.home_invitation_image_badge),
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Locale.ROOT keeps uppercasing the same on every device locale.
                Text(
                    text = titleSection.uppercase(Locale.ROOT),
                    style = TextStyle(
                        color = colorResource(id = R.color.cards_title),
                        fontSize = 12.sp,
                        fontFamily = robotoMedium
                    )
                )
            }

            // The raw title is tested here, while description and body below are tested after HTML
            // conversion.
            if (title1Raw.isNotBlank()) {
                Text(
                    text = title1,
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.title_color),
                        fontSize = 16.sp,
                        fontFamily = robotoMedium
                    )
                )
            }
            // Description and body appear only on non-generic cards, and only when they are
            // non-blank after conversion.
            if (!isGeneric && description1.isNotBlank()) {
                Text(
                    text = description1,
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.material_grey),
                        fontSize = 14.sp,
                        fontFamily = robotoRegular
                    )
                )
            }
            if (!isGeneric && title2.isNotBlank()) {
                Text(
                    text = title2,
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.sub_title_color),
                        fontSize = 12.sp
                    )
                )
            }

            // For a non-generic card this row appears only when ctaLink is non-blank.
            if (viewAllLabel.isNotBlank()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label has its own click handler, which calls the same onClick with the
                    // same item as the card.
                    Text(
                        text = viewAllLabel.uppercase(Locale.ROOT),
                        style = TextStyle(
                            color = colorResource(id = R.color.cards_title),
                            fontSize = 12.sp,
                            fontFamily = robotoRegular
                        ),
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onClick(item) }
                    )
                }
            }
        }
    }
}
