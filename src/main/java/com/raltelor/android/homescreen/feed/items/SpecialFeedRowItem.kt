package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.welrafen.mobilefeed.FeedItemPlacement
import com.welrafen.mobilefeed.FeedRowItem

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

    // Stays null until assigned, and the click callbacks report position 0 while it is unset.
    override var index: Int? = null
    // Identity falls back from contentId to uniqueId, then to the title joined with
    // targetPosition. A title "Flu" at position 3 gives "Flu_at_3", and a missing title still
    // yields "_at_3".
    override val domainId: String = feedDataItem.contentId
        ?: (feedDataItem.uniqueId ?: "${feedDataItem.title.orEmpty()}_at_$targetPosition")
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SPECIAL
    // Clicks go through onClick and onShare, so the onItemClick passed to Content is never called.
    override val handlesOwnClickEvent: Boolean = true

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        val context = LocalContext.current
        val feedItemType = FeedUtils.getFeedItemType(feedDataItem)

        // Type matching ignores case. Both invitation types use InvitationCard, but only the
        // generic one bypasses onClick and opens MyInvitationsActivity.
        if (feedItemType.equals("invitation-generic", true) ||
            feedItemType.equals("invitation", true)) {
            InvitationCard(
                feedDataItem = feedDataItem,
                feedItemType = feedItemType,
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
            SpecialCoverageCard(
                feedDataItem = feedDataItem,
                onShareClick = onShare,
                onArrowClick = { onClick(feedDataItem, index ?: 0) }
            )
        }
    }

    override fun getPlacement(): FeedItemPlacement = FeedItemPlacement(targetPosition, null)
}
