/*
 * Draws one feed row for a CME item with Jetpack Compose from a single FeedDataItem. It shows an
 * optional publication name, a fixed CME heading, the title and summary text, an image with a
 * credit label, and a bottom bar with credits, duration, save and share. Tapping the row passes
 * the item and its feed index to the constructor's click callback. The save button flips isSaved
 * on the shared item, updates a remembered flag so the icon changes at once, and then calls
 * onSave. That flag is read again from the item whenever contentId or LocalSavedStateVersion
 * changes.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltelor.android.R
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.views.LocalSavedStateVersion
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem

/**
 * All three callbacks default to no-ops, so a row built with only an item renders normally and
 * ignores taps, saves and shares.
 */
class CmeFeedRowItem(
    private val item: FeedDataItem,
    private val onItemClick: (item: FeedDataItem, position: Int) -> Unit = { _, _ -> },
    private val onSave: (item: FeedDataItem) -> Unit = {},
    private val onShare: (item: FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {
    // Null until the feed sets it.
    override var index: Int? = null
    // The elvis chain skips only nulls, not blank strings. For example, contentId = null and
    // uniqueId = "u1" gives "u1", but contentId = "" gives "". It falls back to an empty string
    // when all three are null.
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title ?: ""
    override val itemType = RaltelorFeedItemType.NEWS
    // Returns the same instance the row mutates on save, so callers of feedDataItem see the
    // toggled isSaved value.
    override val feedDataItem: FeedDataItem get() = item

    /** Hands this row's item to [block]. */
    fun refreshSavedState(block: (FeedDataItem) -> Unit) {
        block(item)
    }

    // Builds every value it displays from item and LocalSavedStateVersion on each composition.
    // Only the saved flag and the click interaction source survive recomposition.
    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        val cmedata = item

        // Seeded from the row's own data; re-seeded when the saved-state version changes.
        val savedStateVersion = LocalSavedStateVersion.current
        // Keying remember on both values drops a local toggle and re-reads isSaved when either key
        // changes. The comparison with true turns a null isSaved into false.
        val isSavedState = remember(cmedata.contentId, savedStateVersion) {
            mutableStateOf(cmedata.isSaved == true)
        }

        // Derive content from the actual data fields
        val teaser = if (!cmedata.title.isNullOrBlank()) cmedata.title else cmedata.headline
        val description = if (!cmedata.summary.isNullOrBlank()) cmedata.summary else cmedata.description
        val publicationName = cmedata.publicationName
        // Hides null, blank and the literal strings "null" and "unknown". The match is
        // case-sensitive, so "Unknown" is still shown.
        val showPublication = publicationName.isNullOrBlank().not() && publicationName != "null" && publicationName != "unknown"
        // The image label appears if the list has any entry at all. The credits text also needs an
        // entry whose type is exactly "CME" with non-null credits. For example, a single entry of
        // another type shows the label but no credits text.
        val isWithCmeLabel = cmedata.cmeCredits.orEmpty().isNotEmpty()
        val cmeEligibility = cmedata.cmeCredits.orEmpty().firstOrNull { it.type == "CME" && it.credits != null }
        // Formats the credits value through string templating. For example, credits 2 becomes "2
        // CME".
        val credits = cmeEligibility?.credits?.let { "$it CME" }
        // Duration is built only when credits exist, so it never appears alone. For example,
        // cmeDuration 30 gives "|  30 min", with two spaces after the bar.
        val duration = credits?.let { _ ->
            cmedata.cmeDuration?.let { "|  $it min" }
        }

        // These FontFamily objects are created again on every composition because they are not
        // remembered.
        val robotoRegularFamily = FontFamily(Font(R.font.roboto_regular))
        val robotoBoldFamily = FontFamily(Font(R.font.roboto_bold))
        val robotoMediumFamily = FontFamily(Font(R.font.roboto_medium))

        // indication = null removes the press ripple. this.onItemClick refers to the constructor
        // callback, not the Content parameter with the same name. An unset index is passed as 0.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { this.onItemClick(item, index ?: 0) }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))

            // Publication name
            if (showPublication) {
                // showPublication is true only when publicationName is non-null, so the non-null
                // assertion holds here.
                Text(
                    text = publicationName!!,
                    style = TextStyle(
                        color = colorResource(id = R.color.headerTextColor),
                        fontSize = 14.sp,
                        fontFamily = robotoBoldFamily,
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }

            // CME title row with icon and text
            Row(
                modifier = Modifier.padding(start = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_cme_title),
                    contentDescription = null,
                )
                Text(
                    text = stringResource(id = R.string.cme_card_title),
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.cme_title),
                        fontSize = 12.sp,
                        fontFamily = robotoMediumFamily,
                    ),
                )
            }

            // Teaser text
            if (!teaser.isNullOrBlank()) {
                // The isNullOrBlank check just above makes teaser non-null inside this branch.
                Text(
                    text = teaser!!,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.headerTextColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = robotoBoldFamily,
                        lineHeight = 20.sp,
                    ),
                )
            }

            // Description text
            if (!description.isNullOrBlank()) {
                Text(
                    text = description!!,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.home_cme_teaser),
                        fontSize = 14.sp,
                        fontFamily = robotoRegularFamily,
                        lineHeight = 16.sp,
                    ),
                )
            }

            // CME image with optional label
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
            ) {
                val context = LocalContext.current
                // The placeholder shows while loading. If loading fails, the fallback art depends
                // on whether any CME credit entry exists, matching the label overlay below.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(cmedata.imageUrl)
                        .placeholder(R.drawable.placeholder_image)
                        .error(if (isWithCmeLabel) R.drawable.ic_cme_fallback_accredited else R.drawable.ic_cme_fallback_not_acredited)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )

                // Box stacks its children, so aligning this Row to BottomStart places the label
                // over the image's lower-left corner.
                if (isWithCmeLabel) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .background(
                                color = colorResource(id = R.color.cme_label_bg),
                            )
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_cme_label),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp),
                        )
                        Text(
                            text = stringResource(id = R.string.cme_label),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 12.sp,
                                fontFamily = robotoRegularFamily,
                            ),
                        )
                    }
                }
            }

            // Bottom row: credits, duration, save, share
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Credits and duration sit at the start of the row. When credits is null, the row
                // holds only the spacer and buttons.
                if (credits != null) {
                    Text(
                        modifier = Modifier.padding(start = 16.dp),
                        text = credits,
                        style = TextStyle(
                            color = colorResource(id = R.color.home_cme_credits),
                            fontSize = 12.sp,
                            fontFamily = robotoBoldFamily,
                        ),
                    )
                    if (duration != null) {
                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = duration,
                            style = TextStyle(
                                color = colorResource(id = R.color.home_cme_duration),
                                fontSize = 12.sp,
                            ),
                        )
                    }
                }
                // The weighted spacer takes all leftover width, which pushes the save and share
                // buttons to the end of the row.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))

                // Save button
                IconButton(
                    onClick = {
                        val newSavedState = !(cmedata.isSaved == true)
                        cmedata.isSaved = newSavedState
                        isSavedState.value = newSavedState
                        onSave(cmedata)
                    },
                    modifier = Modifier.size(40.dp),
                ) {
                    // The icon follows the remembered flag. The click handler computes the new
                    // value from cmedata.isSaved rather than from the flag, so a null isSaved
                    // becomes true. It writes that value to the item and the flag before calling
                    // onSave, so the icon has already flipped when the callback runs.
                    Icon(
                        painter = painterResource(
                            id = if (isSavedState.value) R.drawable.ic_save_home_cme_filled else R.drawable.ic_save_home_cme
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = colorResource(id = R.color.home_icon)
                    )
                }
                // Keeps an 8dp gap between the save and share buttons.
                Spacer(modifier = Modifier.width(8.dp))

                // Share button
                IconButton(
                    onClick = { onShare(cmedata) },
                    modifier = Modifier.size(40.dp),
                ) {
                    // Sharing hands over the same item unchanged. It does not touch the saved
                    // state.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_share_home_cme),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = colorResource(id = R.color.home_icon)
                    )
                }
                // Keeps an 8dp gap between the share button and the row's end edge.
                Spacer(modifier = Modifier.width(8.dp))
            }

            // The full-width 1dp divider closes the row and separates it from the next feed item.
            Divider(
                color = colorResource(id = R.color.divider),
                thickness = 1.dp,
            )
        }
    }
}
