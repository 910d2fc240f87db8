/*
 * Wraps a feed item as a news row and draws it as a card with a source name, title, summary,
 * image, date and save and share actions. The row passes clicks on to onClick together with its
 * index, which is 0 when unset. Save and share go straight to their callbacks. The save icon keeps
 * a local on/off state. That state is rebuilt whenever the item's isSaved value or the
 * LocalSavedStateVersion value changes, so bumping the version throws away any local toggle.
 * shouldShowSave decides from the item type and category whether the save button appears at all.
 * Third-party items get no image block.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.raltelor.android.R
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.homescreen.views.LocalSavedStateVersion
import com.raltelor.android.landingfeed.model.FeedThirdPartyItem
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.landingfeed.util.HomeFeedContentTypeLabelHelper
import java.util.Locale

class NewsFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit,
    private val onSave: (FeedDataItem) -> Unit = {},
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {

    override var index: Int? = null


    // Unlike the other rows, a blank title is kept as the id, and all three null gives "".
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title ?: ""

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // onSave and onShare are passed through unwrapped; only onClick gets the index.
        NewsCard(
            item = item,
            onClick = remember(this) { { clickedItem -> onClick(clickedItem, index ?: 0) } },
            onSave = onSave,
            onShare = onShare
        )
    }

    /**
     * Passes this card's feed item to [block] so its saved state can be refreshed.
     */
    fun refreshSavedState(block: (feedDataItem: FeedDataItem) -> Unit) {
        // Runs block at once with this row's item and keeps no result.
        block(item)
    }
}

/**
 * The type is lowercased first, so "Reference" counts as reference. The category check is
 * case-sensitive, though: "Anatomy" shows save, but "anatomy" does not. A null type hides save,
 * special and promo hide it, and any other type shows it.
 */
private fun shouldShowSave(item: FeedDataItem): Boolean {
    val type = FeedUtils.getFeedItemType(item)?.lowercase(Locale.ROOT) ?: return false
    if (type == "reference") {
        val cat = item.category
        return cat in setOf("Condition", "Anatomy", "Procedure")
    }
    if (type.equals("special", ignoreCase = true)) return false
    if (type.lowercase(Locale.ROOT) == "promo") return false
    return true
}

@Composable
fun NewsCard(
    item: FeedDataItem,
    onClick: (FeedDataItem) -> Unit,
    onSave: (FeedDataItem) -> Unit,
    onShare: (FeedDataItem) -> Unit
) {
    // Reading this composition local makes a version bump re-key the saved state below.
    val stateBump = LocalSavedStateVersion.current
    // Re-created from item.isSaved, with null read as false, whenever that value or the version
    // changes; between changes it holds the user's toggles.
    val savedState = remember(item.isSaved, stateBump) { mutableStateOf(item.isSaved ?: false) }
    // Header: source name
    val sourceName = when (item) {
        is FeedThirdPartyItem -> item.formattedTitle.toString()
        else -> item.publicationName.orEmpty()
    }
    // Title and Summary
    val title = if (!item.title.isNullOrBlank()) item.title.orEmpty() else item.headline.orEmpty()
    // A null or blank summary falls back to description, and then to "".
    val summary = if (!item.summary.isNullOrBlank()) item.summary.orEmpty() else item.description.orEmpty()
    // Date
    val date = item.publishDate?.takeIf { it.isNotBlank() }?.let { DateUtils.getDateWithMonth(it) }.orEmpty()
    // Third-party content is shown without an image
    val isThirdParty = item.isThirdPartyContent == true
    // Content type icon overlaid on the image (top-right)
    val thirdPartyIconRes = HomeFeedContentTypeLabelHelper.getContentTypeDrawableRes(item.contentType)
    // Saving is decided once per composition from the item type and category.
    val showSave = shouldShowSave(item)
    val robotoRegular = FontFamily(Font(R.font.roboto_regular))
    val robotoBold = FontFamily(Font(R.font.roboto_bold))
    val homeIconColor = colorResource(id = R.color.home_icon)
    
    // Remove ripple for container
    val interactionSource = remember { MutableInteractionSource() }
    
    // Clicks anywhere in the card that no button handles go to onClick, with no ripple.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null) { onClick(item) }
    ) {
        if (sourceName.isNotBlank()) {
            Text(
                text = sourceName,
                style = TextStyle(
                    color = colorResource(id = R.color.headerTextColor),
                    fontSize = 14.sp,
                    fontFamily = robotoRegular
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
        }
        if (title.isNotBlank()) {
            Text(
                text = title,
                style = TextStyle(
                    color = colorResource(id = R.color.headerTextColor),
                    fontSize = 18.sp,
                    fontFamily = robotoBold,
                    fontWeight = FontWeight.Bold
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
        }
        if (summary.isNotBlank()) {
            Text(
                text = summary,
                style = TextStyle(
                    color = colorResource(id = R.color.palette_text_secondary),
                    fontSize = 14.sp,
                    fontFamily = robotoRegular,
                    letterSpacing = (-0.02).em
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
        }
        // The overlay icon sits inside this block, so third-party items show neither the image nor
        // the icon.
        if (!isThirdParty) {
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The factory makes the ImageView once; update runs again on recomposition and
                // loads the current imageUrl.
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply {
                            // FIT_CENTER shows the whole image inside the 16:9 box, so the image
                            // may be letterboxed rather than cropped.
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    },
                    update = { imageView ->
                        if (!item.imageUrl.isNullOrBlank()) {
                            // The placeholder shows while loading, the fallback image replaces it
                            // on error, and dontAnimate skips the crossfade.
                            Glide.with(imageView)
                                .load(item.imageUrl)
                                .dontAnimate()
                                .placeholder(R.drawable.placeholder_image)
                                .fitCenter()
                                .error(R.drawable.news_feed_fallback)
                                .into(imageView)
                        } else {
                            // Apply fallback placeholder when imageUrl is empty
                            imageView.setImageResource(R.drawable.news_feed_fallback)
                        }
                    },
                    modifier = Modifier.matchParentSize()
                )
                // Drawn after the image, so it sits on top of it in the top-right corner.
                thirdPartyIconRes?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.TopEnd)
                    )
                }
            }
        }
        
        // Footer Row: Date + Actions
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 8.dp)
        ) {
            // Date Text
            if (date.isNotBlank()) {
                // Weight 1 takes the free width, which pushes the action icons to the right end.
                Text(
                    text = date,
                    style = TextStyle(
                        color = colorResource(id = R.color.palette_text_tertiary_disabled),
                        fontSize = 12.sp,
                        fontFamily = robotoRegular,
                        letterSpacing = (-0.02).em
                    ),
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                )
            } else {
                // Keeps the icons right-aligned when there is no date.
                Spacer(Modifier.weight(1f))
            }
            
            if (showSave) {
                // The local state flips before onSave runs; onSave gets only the item, not the new
                // state.
                IconButton(onClick = { savedState.value = !savedState.value; onSave(item) }) {
                    Icon(
                        painter = painterResource(
                            id = if (savedState.value) R.drawable.ic_save_fill else R.drawable.ic_save_empty
                        ),
                        contentDescription = if (savedState.value) "Unsave" else "Save",
                        tint = homeIconColor
                    )
                }
            }
            
            // Share is always shown, whatever the item type.
            IconButton(onClick = { onShare(item) }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_share),
                    contentDescription = "Share",
                    tint = homeIconColor
                )
            }
        }
        // Divider separates this card from the next row.
        Divider(color = colorResource(id = R.color.divider))
    }
}
