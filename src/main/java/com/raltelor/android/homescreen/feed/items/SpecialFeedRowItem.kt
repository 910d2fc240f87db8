/*
 * Renders a special-content feed row in Compose, picking an invitation card or a coverage card
 * from the type string that FeedUtils.getFeedItemType returns for the data item. The row class
 * holds the item, its target position and two callbacks. Content sends clicks either to launching
 * MyInvitationsActivity or to the onClick callback with the row's index. SpecialCoverageCard lays
 * out a title, an optional subtitle and a share button above a divider. InvitationCard shows a
 * badge header, optional texts and a call-to-action line that shares the card's click action.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.welrafen.mobilefeed.FeedItemPlacement
import com.welrafen.mobilefeed.FeedRowItem
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * Special content feed row item.
 *
 * For invitation types, delegates to InvitationCard component for consistent UI
 * For other special types, uses SpecialCoverageCard with share and arrow buttons
 */
class SpecialFeedRowItem(
    override val feedDataItem: FeedDataItem,
    val targetPosition: Int,
    private val onClick: (FeedDataItem, Int) -> Unit = { _, _ -> },
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {

    // Null until the feed assigns a position. The click lambdas in Content read it when the click
    // happens, not at composition, and pass 0 if it is still null.
    override var index: Int? = null
    // Computed once at construction: contentId first, then uniqueId, then title plus position. For
    // example, title "Flu update" at targetPosition 5 gives "Flu update_at_5", and a null title
    // gives "_at_5".
    override val domainId: String = feedDataItem.contentId
        ?: (feedDataItem.uniqueId ?: "${feedDataItem.title.orEmpty()}_at_$targetPosition")
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SPECIAL
    // Content never calls onItemClick. Every click goes through the constructor's onClick or
    // onShare, or launches the invitations screen directly.
    override val handlesOwnClickEvent: Boolean = true

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        val context = LocalContext.current
        // The comparisons below ignore case, so "Invitation" and "INVITATION-GENERIC" take the
        // invitation branch too.
        val feedItemType = FeedUtils.getFeedItemType(feedDataItem)

        // Only these two type strings get the invitation layout. Any other value, including an
        // empty one, falls through to the coverage card.
        if (feedItemType.equals("invitation-generic", true) ||
            feedItemType.equals("invitation", true)) {
            // A generic invitation opens MyInvitationsActivity with fixed arguments and never
            // reaches onClick. A regular invitation reports the item and index like other rows.
            InvitationCard(
                item = feedDataItem,
                onClick = {
                    if (feedItemType.equals("invitation-generic", true)) {
                        // For generic invitation, launch MyInvitationsActivity
                        MyInvitationsActivity.launch(context, "wv-launch-invt", "promo")
                    } else {
                        // For regular invitation, use standard click
                        onClick(feedDataItem, index ?: 0)
                    }
                }
            )
        } else {
            // onShare is passed through unchanged. The click is wrapped so that the card's
            // no-argument callback supplies this row's item and current index.
            SpecialCoverageCard(
                item = feedDataItem,
                onShare = onShare,
                onClick = { -> onClick(feedDataItem, index ?: 0) }
            )
        }
    }

    // Rebuilt on every read from targetPosition, with null as the second argument.
    override val placement: FeedItemPlacement get() = FeedItemPlacement(targetPosition, null)
}

/**
 * The whole card is one click target with no ripple, while the share button takes its own taps and
 * calls onShare with the item.
 */
@Composable
private fun SpecialCoverageCard(
    item: FeedDataItem,
    onShare: (FeedDataItem) -> Unit,
    onClick: () -> Unit
) {
    val titleColor = colorResource(id = R.color.home_card_title)
    val subtitleColor = colorResource(id = R.color.home_card_sub_title)
    val cardBackground = colorResource(id = R.color.home_news_card_background)
    val dividerColor = colorResource(id = R.color.divider)
    val shareTint = colorResource(id = R.color.cards_title)
    // Regular weight is used for the subtitle and bold for the title.
    val robotoFont = FontFamily(
        Font(R.font.roboto_regular)
    )
    val robotoBold = FontFamily(
        Font(R.font.roboto_bold)
    )
    // Body text is preferred; the publication name is the fallback subtitle
    val subtitle =
        when {
            // The !! holds because the check on the same line excludes null. A blank body falls
            // through to publicationName. If both are blank, subtitle is null, which removes the
            // row's top padding and puts a Spacer in place of the text.
            !item.body.isNullOrBlank() -> item.body!!
            !item.publicationName.isNullOrBlank() -> item.publicationName!!
            else -> null
        }

    // The outer column carries the click and background so the divider below spans the same width.
    // Because indication is null, no ripple is drawn, and remember keeps one interaction source
    // across recompositions.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(cardBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
    ) {
        // The inner padding is asymmetric: 16dp at the start and top, 4dp at the end and bottom.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 4.dp)
        ) {
            // The title is drawn only when it is non-null and non-blank, with at most three lines
            // ending in an ellipsis.
            item.title?.takeIf { it.isNotBlank() }?.let { value ->
                Text(
                    text = value,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style =
                        TextStyle(
                            fontFamily = robotoBold,
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                            color = titleColor,
                            lineHeight = 20.sp
                        )
                )
            }

            // The 12dp gap above this row applies only when a subtitle exists. With no subtitle,
            // the share button sits directly under the title.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = if (subtitle != null) 12.dp else 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (subtitle != null) {
                    // weight(1f) lets the subtitle take the space the share button leaves, and the
                    // 12dp end padding keeps it off the icon.
                    Text(
                        text = subtitle,
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(end = 12.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style =
                            TextStyle(
                                fontFamily = robotoFont,
                                fontWeight = FontWeight.Normal,
                                fontSize = 12.sp,
                                color = subtitleColor,
                                lineHeight = 14.sp
                            )
                    )
                } else {
                    // The weighted Spacer keeps the share button at the end of the row when there
                    // is no subtitle text to push it there.
                    Spacer(modifier = Modifier.weight(1f))
                }

                // The button consumes its own tap, so sharing does not also trigger the card's
                // onClick.
                IconButton(onClick = { onShare(item) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_share),
                        contentDescription = "Share",
                        tint = shareTint
                    )
                }
            }
        }

        // A full-width 1dp line drawn under the padded content, outside the inner padding.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = dividerColor,
            thickness = 1.dp
        )
    }
}

@Composable
private fun InvitationCard(item: FeedDataItem, itemType: String, onActionClick: () -> Unit) {
    // Matched case-insensitively. This flag chooses both the header string and whether the item's
    // CTA text is ignored.
    val isGeneric = itemType.equals("invitation-generic", ignoreCase = true)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        backgroundColor = colorResource(id = R.color.card_background),
        elevation = 2.dp
    ) {
        // The column and the CTA text below both call onActionClick, so tapping anywhere in the
        // card body does the same thing.
        Column(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onActionClick
                )
                .padding(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_home_badge_notification),
                    contentDescription = stringResource(id = R.string.home_invitation_image_badge),
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(id = R.color.cards_title)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Generic invitations use the "my" title string and all others the "new" one.
                // uppercase() without a locale is locale-invariant in Kotlin.
                Text(
                    text = stringResource(
                        if (isGeneric) R.string.home_invitation_title_my else R.string.home_invitation_title_new
                    ).uppercase(),
                    style = TextStyle(
                        fontWeight = FontWeight.Medium,
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.cards_title),
                        lineHeight = 16.sp
                    )
                )
            }
            // Title, description and body each appear with a 4dp spacer above only when non-blank,
            // so missing fields leave no gaps.
            if (!item.title.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = item.title!!,
                    style = TextStyle(
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp,
                        color = colorResource(id = R.color.title_color),
                        lineHeight = 21.sp
                    )
                )
            }
            // Description uses 14sp grey text, sitting between the title and the smaller body
            // text.
            if (!item.description.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = item.description!!,
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.material_grey),
                        lineHeight = 20.sp
                    )
                )
            }
            // Body is the smallest text and has no line limit.
            if (!item.body.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = item.body!!,
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.sub_title_color)
                    )
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Generic invitations always show "view all"; others use the CTA text when present
            val ctaFallback = stringResource(id = R.string.home_invitation_view_all)
            // For example, a non-generic item with ctaLink "Accept" shows "ACCEPT". A null or
            // blank ctaLink, or any generic invitation, shows the view-all string uppercased.
            val ctaText =
                if (isGeneric) ctaFallback else item.ctaLink?.takeIf { it.isNotBlank() } ?: ctaFallback
            // This text has its own clickable with the same action, so a tap on it consumes the
            // event and runs onActionClick once.
            Text(
                text = ctaText.uppercase(),
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onActionClick
                ),
                style = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    color = colorResource(id = R.color.cards_title),
                    lineHeight = 16.sp
                )
            )
        }
    }
}
