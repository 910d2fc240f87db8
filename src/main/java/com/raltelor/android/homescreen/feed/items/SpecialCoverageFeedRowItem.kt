/*
 * Wraps one FeedDataItem as a feed row and draws it as a Compose card with an optional thumbnail,
 * title, snippet and share button. The row class holds the item and two callbacks, and Content
 * turns the two-argument click callback into the one-argument form the card takes by pairing it
 * with the row's index. The card works out its text and whether to show the image from the item on
 * each composition, and loads the thumbnail with Glide into a classic ImageView hosted through
 * AndroidView. Because index is mutable and read only when a tap happens, it should be set before
 * the row is tapped.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.raltelor.android.R

class SpecialCoverageFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit,
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {
        
    // Takes the first non-null of contentId, uniqueId and title; only null is skipped, so a blank
    // contentId is kept, and items with none of the three all get the same empty id.
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title ?: ""
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS
    
    // While this stays null, clicks report position 0.
    override var index: Int? = null 
    
    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // Keyed on this row, so the lambda survives recomposition; it reads index at tap time, so
        // a later assignment is still seen.
        val clickAdapter = remember(this) {
             { clicked: FeedDataItem -> onClick(clicked, index ?: 0) }
        }
       SpecialCoverageCard(
            item = item,
            onClick = clickAdapter,
            onShare = onShare
       )
    }
}

/** Special Coverage card with an optional image, title, snippet and a share button. */
@Composable
fun SpecialCoverageCard(
    item: FeedDataItem,
    onClick: (FeedDataItem) -> Unit,
    onShare: (FeedDataItem) -> Unit,
) {
    val familyMedium = FontFamily(Font(R.font.roboto_medium))
    // A blank title falls back to headline, which is not checked for blank; for example title "  "
    // with headline "Storm" gives "Storm", and a blank result is skipped at the Text below.
    val title = item.title?.takeIf { it.isNotBlank() } ?: item.headline ?: ""
    val snippet = item.body?.takeIf { it.isNotBlank() } ?: item.publicationName ?: ""
    // A null isThirdPartyContent counts as not third-party, so the image shows whenever the URL
    // has non-whitespace text.
    val showImage = item.isThirdPartyContent != true && !item.imageUrl.isNullOrBlank()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick(item) },
        backgroundColor = colorResource(R.color.card_background),
        elevation = 1.dp
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showImage) {
                Box(modifier = Modifier.size(width = 96.dp, height = 72.dp)) {
                    // The factory builds the ImageView, and the update block starts the Glide load
                    // into it, showing the placeholder until the image arrives and without a fade.
                    AndroidView(
                        factory = { ctx -> ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                        modifier = Modifier.matchParentSize(),
                        update = { iv ->
                            val url = item.imageUrl
                            Glide.with(iv)
                                .load(url)
                                .dontAnimate()
                                .placeholder(R.drawable.placeholder_image)
                                .centerCrop()
                                .into(iv)
                        }
                    )
                }
                // Added only with the image, so the text starts at the card's padding when there
                // is no thumbnail.
                Spacer(Modifier.width(12.dp))
            }
            // Weight makes the text take the width left over, so the share button stays at the end
            // of the row.
            Column(modifier = Modifier.weight(1f)) {
                if (title.isNotBlank()) Text(
                    text = title,
                    style = TextStyle(
                        color = colorResource(R.color.title_color),
                        fontSize = 16.sp,
                        fontFamily = familyMedium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                if (snippet.isNotBlank()) Text(
                    text = snippet,
                    style = TextStyle(
                        color = colorResource(R.color.material_grey),
                        fontSize = 12.sp
                    ),
                    modifier = Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // A separate tap target from the card, passing the item to onShare instead of onClick.
            IconButton(onClick = { onShare(item) }) {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.share),
                    contentDescription = stringResource(R.string.share_news_article)
                )
            }
        }
    }
}
