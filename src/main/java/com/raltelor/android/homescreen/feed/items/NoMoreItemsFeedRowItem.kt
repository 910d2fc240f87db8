/*
 * Shows the end-of-feed marker as a full-width row with two centred lines of text on the card
 * background. It implements FeedRowItem with a fixed id, its own item type and an index that
 * starts empty, and it reports that it handles its own clicks. Content never calls onItemClick.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.welrafen.mobilefeed.FeedItemType
import com.welrafen.mobilefeed.FeedRowItem

class NoMoreItemsFeedRowItem : FeedRowItem {

    /**
     * A constant, so every instance reports the same id.
     */
    override val domainId: String = "no_more_items"
    override val itemType: FeedItemType = NoMoreFeedItemType
    /**
     * Starts null and nothing here assigns it, so any position must be set from outside through
     * this var.
     */
    override var index: Int? = null
    /**
     * Content adds no click handling and ignores the callback, so a tap on this row triggers
     * nothing here.
     */
    override val handlesOwnClickEvent: Boolean = true

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // Zero horizontal padding lets the background reach both edges, and the 40dp above and
        // below gives the row its height around the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.card_background))
                .padding(horizontal = 0.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "No more posts",
                color = colorResource(R.color.title_color),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )

            // Unlike the title, this colour is a literal rather than a resource, so it stays the
            // same under any resource qualifiers.
            Text(
                text = "Please check back later",
                color = Color(0xFF767674),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
