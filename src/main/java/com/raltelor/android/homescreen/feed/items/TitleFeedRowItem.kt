/*
 * Wraps a feed data item as a NEWS row and renders it through TitleCard, a public composable that
 * shows an optional category label, a headline and a body snippet inside a card. The row class
 * reads its current index when a click happens and passes the item and that position (0 if unset)
 * to its constructor callback; Content never uses onItemClick. TitleCard computes one flag from
 * Util.isClinicalAdvancesItem, which only decides whether the category label is shown.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.util.Util
import java.util.Locale

/**
 * News title feed row item using ContentFeedRowItem
 */
class TitleFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, position: Int) -> Unit
) : FeedRowItem, ContentFeedRowItem {
    /**
     * Assigned from outside. Read lazily in the click lambda, with 0 used while it is still null.
     */
    override var index: Int? = null
    /**
     * Fallback chain: contentId, then uniqueId, then title. If the title is null or blank, the
     * result is "title-" plus the url, e.g. url "news/42" gives "title-news/42", and a null url
     * gives just "title-".
     */
    override val domainId: String = item.contentId
        ?: item.uniqueId
        ?: item.title.orEmpty().ifBlank {
            "title-${item.url.orEmpty()}"
        }
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    /**
     * Exposes the private constructor item through the interface property.
     */
    override val feedDataItem: FeedDataItem
        get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // TitleCard hands the item back. The position is added here so TitleCard stays reusable
        // without knowing about rows.
        TitleCard(
            item = item,
            onClick = {
                val position = index ?: 0
                onClick(it, position)
            }
        )
    }
}

// ---------------------------------------------------------------------------------------------
// Title Card
// ---------------------------------------------------------------------------------------------

@Composable
fun TitleCard(
    item: FeedDataItem,
    onClick: (FeedDataItem) -> Unit
) {
    val robotoRegular = FontFamily(Font(R.font.roboto_regular))
    // Medium weight is used for the category label and headline, regular for the body.
    val robotoMedium  = FontFamily((Font(R.font.roboto_medium)))

    val itemIsClinicalAdvances = Util.isClinicalAdvancesItem(item)

    // The click lambda is remembered, keyed on both item and onClick, so it is rebuilt when either
    // changes. A null indication means no ripple.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember(item, onClick) { { onClick(item) } }
            ),
        backgroundColor = colorResource(id = R.color.card_background),
        elevation = 1.dp
    ) {
        Column(
            modifier = Modifier
                .padding(12.dp)
        ) {
            // ── Category label (hidden for clinical advances items) ────────────
            if (!itemIsClinicalAdvances && item.type != null && item.type!!.isNotBlank()) {
                // Locale.ROOT keeps the uppercased label independent of the device language. The
                // label is capped at one ellipsized line.
                Text(
                    text = item.type!!.uppercase(
                        Locale.ROOT
                    ),
                    style = TextStyle(
                        color = colorResource(id = R.color.cards_title),
                        fontSize = 12.sp,
                        fontFamily = robotoMedium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // ── Headline (falls back to the headline when the title is blank) ──
            val headline = when {
                // If the title is blank and headline is null, the result is "". A blank headline
                // is also skipped by the check below, so nothing is drawn.
                !item.title.isNullOrBlank() -> item.title
                else -> item.headline
            } ?: ""

            if (headline.isNotBlank()) {
                // The headline has no maxLines, so it wraps to its full length, unlike the label
                // and body.
                Text(
                    text = headline,
                    modifier = Modifier.padding(top = 5.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.title_color),
                        fontSize = 16.sp,
                        fontFamily = robotoMedium
                    )
                )
            }

            // ── Body snippet ───────────────────────────────────────────────────
            if (!item.body.isNullOrBlank()) {
                // The !! holds because the enclosing check excludes null. The snippet is cut to
                // three lines with an ellipsis.
                Text(
                    text = item.body!!,
                    modifier = Modifier.padding(top = 5.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.material_grey),
                        fontSize = 14.sp,
                        fontFamily = robotoRegular
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
    }
}
