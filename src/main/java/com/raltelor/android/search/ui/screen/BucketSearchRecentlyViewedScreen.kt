/*
 * Renders the recently viewed part of search, picking a loading view, an error message or a lazy
 * list from the state it is given. For Success, the list splits the cursor's rows into two ranges
 * around an optional inline ad slot. The slot's position comes from
 * BucketSearchRecentlyViewedAdCalculator, and the ad is shown only when that position exists and
 * ad targeting is enabled. Each row is drawn by its cursor type: a header with a two-step clear
 * control, or an item row. Item keys are built once per cursor and looked up by absolute row
 * index, so both ranges use the same key list.
 */
package com.raltelor.android.search.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.search.data.recentlyviewed.CombinedRecentlyViewedCursor
import com.raltelor.android.search.data.recentlyviewed.RecentlyViewedItem
import com.raltelor.android.search.ui.component.BucketSearchHeaderDivider
import com.raltelor.android.search.ui.component.BucketSearchItemDivider
import com.raltelor.android.search.ui.component.BucketSearchLoadingContent
import com.raltelor.android.search.ui.component.BucketSearchMessageContent
import com.raltelor.android.search.ui.component.BucketSearchRecentlyViewedAdCalculator
import com.raltelor.android.search.ui.component.BucketSearchRecentlyViewedKeys
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.ads.utils.AdTargetingSDKManager

/**
 * Key of the ad item in the LazyColumn; it must not collide with any key from
 * BucketSearchRecentlyViewedKeys, since lazy list keys must be unique.
 */
private const val RECENTLY_VIEWED_AD_ITEM_KEY = "recently_viewed_ad_2420"

@Composable
fun BucketSearchRecentlyViewedScreen(
    recentlyViewedState: BucketSearchRecentlyViewedState,
    onRecentlyViewedItemClick: (RecentlyViewedItem) -> Unit,
    onClearRecentlyViewedClick: () -> Unit,
    onToggleClearRecentlyViewed: (Boolean) -> Unit,
    recentlyViewedErrorMessage: String,
    adPvidProvider: () -> String,
) {
    // Remembered so the same AdViewModel survives recomposition and is shared by the container and
    // the AdView below.
    val adViewModel = remember { AdViewModel() }
    // Remembered without keys, so the params, including the adPvidProvider captured here, are
    // built once at first composition and reused even if a different provider is passed later.
    val adParams = remember {
        AdParamsBuilder.inlineAd(hashMapOf("pc" to "search-health"), adPvidProvider)
    }

    // The ad container wraps every state, not just the list, so its view model stays in place
    // while the state moves between Loading, Error and Success.
    WBMDAdsComposeContainer(adViewModel) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.home_background)),
        ) {
            // Only Success draws rows; Error shows the caller-supplied message, not anything read
            // from the state.
            when (recentlyViewedState) {
                is BucketSearchRecentlyViewedState.Loading -> {
                    BucketSearchLoadingContent()
                }

                is BucketSearchRecentlyViewedState.Error -> {
                    BucketSearchMessageContent(recentlyViewedErrorMessage)
                }

                is BucketSearchRecentlyViewedState.Success -> {
                    RecentlyViewedList(
                        success = recentlyViewedState,
                        isClearRecentlyViewedVisible = recentlyViewedState.isClearRecentlyViewedVisible,
                        onRecentlyViewedItemClick = onRecentlyViewedItemClick,
                        onClearRecentlyViewedClick = onClearRecentlyViewedClick,
                        onToggleClearRecentlyViewed = onToggleClearRecentlyViewed,
                        adViewModel = adViewModel,
                        adParams = adParams,
                    )
                }
            }
        }
    }
}

@Composable
private fun RecentlyViewedList(
    success: BucketSearchRecentlyViewedState.Success,
    isClearRecentlyViewedVisible: Boolean,
    onRecentlyViewedItemClick: (RecentlyViewedItem) -> Unit,
    onClearRecentlyViewedClick: () -> Unit,
    onToggleClearRecentlyViewed: (Boolean) -> Unit,
    adViewModel: AdViewModel,
    adParams: IAdParams,
) {
    val cursor = success.cursor
    // One row is treated as the header and left out of the article count; coerceAtLeast keeps an
    // empty cursor at 0 instead of -1.
    val articleCount = (cursor.count - 1).coerceAtLeast(0)
    // A null result means there is no ad slot; otherwise the value is a cursor row index where the
    // second range starts.
    val adInsertionIndex = BucketSearchRecentlyViewedAdCalculator.computeAdBoundary(articleCount)
    // If an index exists but targeting is off, the list is still split in two with nothing
    // between, so it looks the same as an unsplit list.
    val shouldShowAd = adInsertionIndex != null && AdTargetingSDKManager.isAdTargetingEnabled()
    // Rebuilt only when the cursor instance changes, not on every recomposition.
    val itemKeys = remember(cursor) { BucketSearchRecentlyViewedKeys.build(cursor) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // Rows before the ad slot; without a slot, all rows.
        val firstEndExclusive = adInsertionIndex ?: cursor.count

        // Example: with 6 rows and an ad index of 3, rows 0 to 2 go here, then the ad, then rows 3
        // to 5. With a null index, all 6 rows go here and the second block is skipped.
        recentlyViewedRows(
            cursor = cursor,
            range = 0 until firstEndExclusive,
            itemKeys = itemKeys,
            isClearRecentlyViewedVisible = isClearRecentlyViewedVisible,
            onRecentlyViewedItemClick = onRecentlyViewedItemClick,
            onClearRecentlyViewedClick = onClearRecentlyViewedClick,
            onToggleClearRecentlyViewed = onToggleClearRecentlyViewed,
        )

        if (shouldShowAd) {
            // The ad occupies a single item with a fixed key, so its position and state are
            // tracked apart from the cursor rows.
            item(key = RECENTLY_VIEWED_AD_ITEM_KEY) {
                AdView(adParams, adViewModel, 0)
                // A divider goes under the ad only when cursor rows follow it.
                if (firstEndExclusive < cursor.count) {
                    BucketSearchItemDivider()
                }
            }
        }

        // Runs only when the ad index left rows after the slot.
        if (firstEndExclusive < cursor.count) {
            recentlyViewedRows(
                cursor = cursor,
                range = firstEndExclusive until cursor.count,
                itemKeys = itemKeys,
                isClearRecentlyViewedVisible = isClearRecentlyViewedVisible,
                onRecentlyViewedItemClick = onRecentlyViewedItemClick,
                onClearRecentlyViewedClick = onClearRecentlyViewedClick,
                onToggleClearRecentlyViewed = onToggleClearRecentlyViewed,
            )
        }
    }
}

private fun LazyListScope.recentlyViewedRows(
    cursor: CombinedRecentlyViewedCursor,
    range: IntRange,
    itemKeys: List<String>,
    isClearRecentlyViewedVisible: Boolean,
    onRecentlyViewedItemClick: (RecentlyViewedItem) -> Unit,
    onClearRecentlyViewedClick: () -> Unit,
    onToggleClearRecentlyViewed: (Boolean) -> Unit,
) {
    // The key maps each local offset back to its absolute cursor index, so a row keeps its key
    // whichever range it lands in.
    items(
        count = range.count(),
        key = { itemKeys[range.first + it] },
    ) { offset ->
        val index = range.first + offset
        // Row types other than 0 and 1 produce an empty list item.
        when (cursor.getItemType(index)) {
            // Header row
            0 -> {
                // Header row: the title and the clear control, followed by its own divider.
                RecentlyViewedHeader(
                    isClearRecentlyViewedVisible = isClearRecentlyViewedVisible,
                    onClearRecentlyViewedClick = onClearRecentlyViewedClick,
                    onToggleClearRecentlyViewed = onToggleClearRecentlyViewed,
                )
                BucketSearchHeaderDivider()
            }

            // Recently viewed item row
            1 -> {
                // A type 1 row whose data is null renders nothing, not even a divider.
                val item = cursor.getItemData(index)
                if (item != null) {
                    RecentlyViewedItem(
                        item = item,
                        onClick = { onRecentlyViewedItemClick(item) },
                    )
                    // The check uses the absolute index, so only the cursor's last row lacks a
                    // divider; the row just before the ad slot still gets one.
                    if (index < cursor.count - 1) {
                        BucketSearchItemDivider()
                    }
                }
            }
        }
    }
}

/**
 * The clear action takes two taps: the first reveals the clear option, and the second performs the
 * clear.
 */
@Composable
private fun RecentlyViewedHeader(
    isClearRecentlyViewedVisible: Boolean,
    onClearRecentlyViewedClick: () -> Unit,
    onToggleClearRecentlyViewed: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.recently_viewed),
            style =
                TextStyle(
                    color = colorResource(R.color.conversational_ai_titleText),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp,
                ),
        )

        // While the clear option is hidden, a tap only asks the caller to show it (true); once it
        // is visible, a tap triggers the clear callback.
        IconButton(
            onClick = {
                if (isClearRecentlyViewedVisible) {
                    onClearRecentlyViewedClick()
                } else {
                    onToggleClearRecentlyViewed(true)
                }
            },
        ) {
            // The button shows a "clear" text label while the option is visible, and an icon while
            // it is hidden; both use the same string.
            if (isClearRecentlyViewedVisible) {
                Text(
                    text = stringResource(R.string.clear),
                    style =
                        MaterialTheme.typography.h6.copy(
                            color = colorResource(R.color.conversational_ai_titleText),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.btn_clear),
                    contentDescription = stringResource(R.string.clear),
                    tint = colorResource(R.color.ffq_carousel_view_all),
                )
            }
        }
    }
}

@Composable
private fun RecentlyViewedItem(
    item: RecentlyViewedItem,
    onClick: () -> Unit,
) {
    // An icon resource id of 0 means the item supplies no icon, so the default arrow is used.
    val hasExternalIcon = item.data.iconResId != 0
    val iconResId = if (hasExternalIcon) {
        item.data.iconResId
    } else {
        R.drawable.ic_bucket_search_arrow_right
    }
    val iconTint = if (hasExternalIcon) {
        R.color.conversational_ai_releaseTypeText
    } else {
        R.color.conversational_ai_titleText
    }
    // A supplied icon is 16dp with no padding; the default arrow is 20dp with 8dp start padding.
    val iconModifier = if (hasExternalIcon) {
        Modifier.size(16.dp)
    } else {
        Modifier
            .padding(start = 8.dp)
            .size(20.dp)
    }

    // Padding is applied after clickable, so the touch and ripple area covers the padded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text column take the remaining width, which pushes the icon to the
        // row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
        ) {
            Text(
                text = item.data.title,
                style =
                    TextStyle(
                        color = colorResource(R.color.conversational_ai_titleText),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                    ),
            )
            // The date line is added only when the item has a date.
            item.data.date?.let { date ->
                Text(
                    text = date,
                    modifier = Modifier.padding(top = 4.dp),
                    style =
                        TextStyle(
                            color = colorResource(R.color.search_bucket_date),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 14.sp,
                        ),
                )
            }
        }
        // The icon has no content description, since the title text already identifies the row.
        Icon(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = iconModifier,
            tint = colorResource(iconTint),
        )
    }
}
