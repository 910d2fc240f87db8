/*
 * Wraps one feed item as a feed row that draws a Fast Five Question card inside the app theme.
 * Opening the card reports the item and its row index (0 when unset) through onClick.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltelor.android.fastFiveQuestion.extensions.toFFQItem
import com.raltelor.android.fastFiveQuestion.ui.FastFiveQuestionCard
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.theme.RaltelorTheme
import com.welrafen.mobilefeed.FeedRowItem
import wbmd.mobile.eed.models.FFQItem

class InlineFFQFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit
) : FeedRowItem, ContentFeedRowItem {

    override var index: Int? = null

    /**
     * Tries contentId, then uniqueId, then title; only a null or blank title gives way, e.g. url
     * "q/1" gives "ffq-inline-q/1".
     */
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title.orEmpty().ifBlank {
        "ffq-inline-${item.url.orEmpty()}"
    }

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        val ffqItem = item.toFFQItem

        RaltelorTheme {
            FastFiveQuestionCard(
                ffqItem = ffqItem,
                backgroundColor = RaltelorTheme.colors.ffq.cardBackground,
                onOpenFFQItem = remember(this) { { _: FFQItem -> onClick(item, index ?: 0) } },
                onLoaded = remember { { } }
            )
        }
    }
}
