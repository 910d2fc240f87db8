/*
 * Shows a feed of topic cards inside a pull-to-refresh container. The item list, loading flag,
 * feed state and last-updated text come from the view model as LiveData, and a scroll-to-top
 * counter comes as a state flow. The feed state picks one of two lists: a placeholder list with
 * the header and a spinner, error view or empty view, or the loaded list of cards keyed by item
 * id. In the loaded list, one shared list state drives a pagination handler and a visible-items
 * watcher that reports each card's first impression. Cards hand their text to CardContent, their
 * sources line to buildAnnotatedSourcesString and remote images to a Glide-backed ImageView.
 */
package com.raltelor.android.aitopicsfeed.view

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicItem
import com.raltelor.android.aitopicsfeed.model.CardStyle
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicsFeedViewModel
import com.welrafen.omniture.pagination.WBMDFlowPaginationHandler
import kotlinx.coroutines.launch

/**
 * The view model supplies all data, and the callbacks carry user actions and analytics out. Every
 * callback defaults to a no-op, so a caller may omit any of them. onCardImpression receives the
 * item and its index in the feed item list. That index is one less than the list row index,
 * because the header takes row 0.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AITopicsFeedScreen(
    viewModel: AITopicsFeedViewModel,
    onItemClick: (AITopicItem) -> Unit = {},
    onReadSynthesisClick: (AITopicItem) -> Unit = {},
    onShareClick: (AITopicItem) -> Unit = {},
    onScrollPageView: (Int) -> Unit = {},
    onCardImpression: (AITopicItem, Int) -> Unit = { _, _ -> }
) {
    // These initial values apply until each LiveData first emits. The first frame therefore takes
    // the LOADING branch with an empty list and with no pull-to-refresh indicator showing.
    val feedItemsState = viewModel.feedItems.observeAsState(emptyList())
    val isLoadingState = viewModel.isLoading.observeAsState(false)
    val feedStateState = viewModel.feedState.observeAsState(AITopicsFeedViewModel.FeedState.LOADING)
    val lastUpdatedState = viewModel.lastUpdatedText.observeAsState(null)

    val context = LocalContext.current

    val bgStart = colorResource(R.color.dtb_feed_bg_start)
    val bgMid = colorResource(R.color.dtb_feed_bg_mid)
    val bgEnd = colorResource(R.color.dtb_feed_bg_end)
    // The stops hold the start color for the first 29.5% of the gradient and blend to the mid
    // color by 52.4%. They reach the end color at 80.7% and hold it to the end.
    val bgStops = arrayOf(
        0.0f to bgStart,
        0.295f to bgStart,
        0.524f to bgMid,
        0.807f to bgEnd,
        1.0f to bgEnd
    )
    // Infinite start coordinates are resolved by Compose to the drawn area's width and height. The
    // gradient therefore runs from the bottom-right corner to the top-left at whatever size the
    // box has.
    val bgBrush = Brush.linearGradient(
        *bgStops,
        start = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
        end = Offset(0f, 0f)
    )

    // Joins this Compose tree to the nested-scroll chain of a hosting View parent through the
    // nestedScroll modifier below.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    // Scrolls the list back to the top whenever the view model bumps the trigger.
    val listState = rememberLazyListState()
    // Only the loaded list uses listState, so the scroll-to-top trigger has no effect while a
    // placeholder state is shown.
    val coroutineScope = rememberCoroutineScope()
    // collectAsState starts from the flow's current value. If the counter is already positive when
    // the screen is first composed, the effect scrolls on its first run.
    val scrollToTopTrigger by viewModel.scrollToTopTrigger.collectAsState()
    LaunchedEffect(scrollToTopTrigger) {
        // A value of zero or less never scrolls. Inside the effect, the scroll is launched in the
        // composition's scope rather than the effect's own. A new trigger value restarts the
        // effect but does not cancel a scroll that has already started.
        if (scrollToTopTrigger > 0L) {
            coroutineScope.launch {
                listState.scrollToItem(index = 0, scrollOffset = 0)
            }
        }
    }

    // isRefreshing mirrors the view model's loading flag, so the indicator stays up until loadFeed
    // clears it. Pulling calls loadFeed with this composition's context.
    PullToRefreshBox(
        isRefreshing = isLoadingState.value,
        onRefresh = { viewModel.loadFeed(context) },
        modifier = Modifier
            .fillMaxSize()
            .background(bgBrush)
            .nestedScroll(nestedScrollConnection)
    ) {
        // LOADING, ERROR and EMPTY share one list, so the header stays visible and the content
        // below the pull-to-refresh box is still scrollable.
        when (feedStateState.value) {
            AITopicsFeedViewModel.FeedState.LOADING,
            AITopicsFeedViewModel.FeedState.ERROR,
            AITopicsFeedViewModel.FeedState.EMPTY -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    item { FeedHeader(lastUpdatedState.value) }
                    // This when reads the same value as the outer one, which only sends these
                    // three states here. The else branch covers LOADED only so the when is
                    // exhaustive.
                    when (feedStateState.value) {
                        AITopicsFeedViewModel.FeedState.LOADING -> item {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                        AITopicsFeedViewModel.FeedState.ERROR -> item {
                            AITopicsFeedErrorView({ viewModel.loadFeed(context) })
                        }
                        AITopicsFeedViewModel.FeedState.EMPTY -> item {
                            AITopicsFeedEmptyView({ viewModel.loadFeed(context) })
                        }
                        else -> {}
                    }
                }
            }
            // Everything remembered from here on lives only while the LOADED branch is in
            // composition. A refresh that passes through LOADING discards and recreates it.
            AITopicsFeedViewModel.FeedState.LOADED -> {
                val density = LocalDensity.current
                val screenHeightDp = LocalConfiguration.current.screenHeightDp
                // The trigger line sits one full screen height below the list top. For example, an
                // 800dp screen at density 2.75 gives 2200 px.
                val triggerPointPx = with(density) { screenHeightDp.dp.roundToPx() }
                // Matches the 20.dp spacedBy gap of the loaded list. It is given to the pagination
                // handler and used below as a margin for rows above the top.
                val spacingPx = with(density) { 20.dp.roundToPx() }

                // Ids already reported in this composition of the loaded branch. Because the set
                // is recreated after a reload, an unviewed item can be reported again.
                val impressedItemIds = remember { mutableSetOf<Any>() }
                var trackedAI030 by remember { mutableStateOf(false) }
                var trackedAI033 by remember { mutableStateOf(false) }

                // remember has no keys, so the handler keeps the trigger point and spacing from
                // the first composition of this branch. Later density or screen height changes are
                // not passed to it.
                val paginationHandler = remember {
                    WBMDFlowPaginationHandler(
                        triggerPointPx,
                        1.5,
                        spacingPx,
                        PaginationOmnitureListener(onScrollPageView)
                    )
                }

                // Keyed on listState, which is the same object across recompositions, so this
                // collector lives as long as the LOADED branch. The handler reports each page of
                // scrolling to onScrollPageView.
                LaunchedEffect(listState) {
                    collectPagination(paginationHandler, listState)
                }

                // snapshotFlow emits whenever the visible rows change during scrolling or layout.
                // The collector reads feedItemsState on each emission, so it sees the latest items
                // without the effect restarting.
                LaunchedEffect(listState) {
                    snapshotFlow { listState.layoutInfo.visibleItemsInfo }.collect { visibleItems ->
                        if (visibleItems.isEmpty()) return@collect

                        // The AI033 flag is set only after the AI030 flag, which needs at least
                        // one impression. It also needs a last visible row index of at least 1,
                        // meaning a card row past the header is on screen.
                        if (trackedAI030) {
                            val lastVisibleItemIndex = visibleItems.last().index
                            if (lastVisibleItemIndex >= 1 && !trackedAI033) {
                                trackedAI033 = true
                            }
                        }

                        // Each visible row triggers a linear search of this list by key. The cost
                        // per emission grows with the number of visible rows times the number of
                        // feed items.
                        val items = feedItemsState.value.orEmpty()
                        for (visibleItem in visibleItems) {
                            val itemOffset = visibleItem.offset
                            // With spacingPx of 55, a row at offset -50 is still checked, while a
                            // row at offset -60 is skipped.
                            if (itemOffset + spacingPx < 0) continue // Scrolled past completely
                            // A row counts once its top is at or above the trigger line. With a
                            // 2200 px trigger, offset 2100 counts and offset 2300 does not.
                            val triggerZoneHit = itemOffset <= triggerPointPx

                            if (triggerZoneHit) {
                                // The header item has no feed key, so it is skipped here
                                val idx = items.indexOfFirst { it.id == visibleItem.key }
                                // Header and spacer keys match no item id. indexOfFirst then
                                // returns -1, which this range check rejects.
                                if (idx in items.indices) {
                                    val item = items[idx]
                                    // Items already marked viewed are never reported or added to
                                    // the set. add returns false for a repeated id, so each id
                                    // fires at most once.
                                    if (!item.isViewed && impressedItemIds.add(item.id)) {
                                        // The flag is set on the first impression only, which
                                        // opens the AI033 check above on later emissions.
                                        if (!trackedAI030) {
                                            trackedAI030 = true
                                        }
                                        onCardImpression(item, idx)
                                    }
                                }
                            }
                        }
                    }
                }

                // This list takes listState, so pagination, impressions and scroll-to-top all
                // track this list. It has no top padding, unlike the placeholder list.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    item { FeedHeader(lastUpdatedState.value) }
                    // LazyColumn rejects duplicate keys, so feed item ids must be distinct. Keying
                    // by id also keeps each card's remembered state tied to its item when the list
                    // reorders.
                    val feedItems = feedItemsState.value.orEmpty()
                    items(
                        items = feedItems,
                        key = { it.id }
                    ) { item ->
                        AITopicCard(
                            item = item,
                            onItemClick = onItemClick,
                            onReadSynthesisClick = onReadSynthesisClick,
                            onShareClick = onShareClick
                        )
                    }
                    // Adds 16dp below the last card, on top of the 20dp item spacing and the 16dp
                    // bottom content padding.
                    item { Spacer(modifier = Modifier.height(16.dp)) }
                }
            }
        }
    }
}

/**
 * Draws one square card. cardStyle chooses the background, where the content sits, the emblem
 * form, and the badge and share colors. Clicks on the card reach onItemClick; the share button and
 * the call-to-action have their own callbacks.
 */
@Composable
fun AITopicCard(
    item: AITopicItem,
    onItemClick: (AITopicItem) -> Unit,
    onReadSynthesisClick: (AITopicItem) -> Unit,
    onShareClick: (AITopicItem) -> Unit,
    modifier: Modifier = Modifier
) {
    val titleColor = colorResource(R.color.ai_topics_title_text)
    val sourcesColor = colorResource(R.color.ai_topics_sources_text)

    // indication = null removes the ripple. The remembered interaction source keeps the clickable
    // stable across recompositions.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onItemClick(item) }
            ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // aspectRatio(1f) makes the card square. clip keeps the gradient, image and overlay inside
        // the rounded corners.
        val boxModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp))
        // Light cards get a flat fill, the others a diagonal gradient
        val backgroundModifier = if (item.cardStyle != CardStyle.LIGHT) {
            val gradientStart = colorResource(R.color.ai_topics_card_gradient_start)
            val gradientEnd = colorResource(R.color.ai_topics_card_gradient_end)
            // drawBehind gives the draw scope's size, so the gradient runs corner to corner at the
            // card's real size, bottom-right to top-left like the screen background.
            Modifier.drawBehind {
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(gradientStart, gradientEnd),
                        start = Offset(size.width, size.height),
                        end = Offset(0f, 0f)
                    )
                )
            }
        } else {
            Modifier.background(colorResource(R.color.ai_topics_card_light_purple))
        }

        Box(modifier = boxModifier.then(backgroundModifier)) {
            // Image cards fill the square with the picture and lay the text on a tinted strip at
            // the bottom with 12dp vertical padding. Other styles show a sparkle icon 96dp from
            // the top and the text at the bottom with the default 16dp padding.
            if (item.cardStyle == CardStyle.WITH_IMAGE) {
                // Passing a null or empty imageUrl leaves the image area blank, showing only the
                // overlay strip and badges.
                GlideImage(
                    url = item.imageUrl,
                    contentDescription = stringResource(R.string.ai_topics_header_image_desc),
                    modifier = Modifier.fillMaxSize()
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .background(colorResource(R.color.ai_topics_image_overlay))
                ) {
                    CardContent(
                        item = item,
                        titleColor = colorResource(R.color.ai_topics_image_overlay_text),
                        sourcesColor = colorResource(R.color.ai_topics_image_overlay_text),
                        ctaBg = colorResource(R.color.ai_topics_cta_bg),
                        onReadSynthesisClick = onReadSynthesisClick,
                        horizontalPadding = 16.dp,
                        verticalPadding = 12.dp
                    )
                }
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_search_sparkle),
                    contentDescription = stringResource(R.string.ai_topics_sparkle_desc),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 96.dp)
                        .size(80.dp),
                    tint = colorResource(R.color.ai_topics_sparkle)
                )
                CardContent(
                    item = item,
                    titleColor = titleColor,
                    sourcesColor = sourcesColor,
                    ctaBg = colorResource(R.color.ai_topics_cta_bg_dark),
                    onReadSynthesisClick = onReadSynthesisClick,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                )
            }

            // On image cards the emblem sits in a 47 by 32 dp frosted pill. On other cards it is
            // drawn bare at 40dp.
            if (item.cardStyle == CardStyle.WITH_IMAGE) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 20.dp, top = 16.dp)
                        .size(width = 47.dp, height = 32.dp)
                        .background(
                            colorResource(R.color.ai_topics_frosted_badge_bg),
                            RoundedCornerShape(60.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_ai_topics_raltelor_emblem),
                        contentDescription = stringResource(R.string.ai_topics_raltelor_logo_desc),
                        modifier = Modifier.size(width = 28.dp, height = 14.dp)
                    )
                }
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_ai_topics_raltelor_emblem),
                    contentDescription = stringResource(R.string.ai_topics_raltelor_logo_desc),
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 16.dp, top = 16.dp)
                        .size(40.dp)
                )
            }

            // Anchored at the top-right corner. The viewed badge appears only when isViewed is
            // true, and the share button is always shown to its right.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.isViewed) {
                    val viewedBg = if (item.cardStyle == CardStyle.WITH_IMAGE) {
                        colorResource(R.color.ai_topics_frosted_badge_bg)
                    } else {
                        colorResource(R.color.ai_topics_viewed_badge_bg)
                    }
                    val viewedTextColor = if (item.cardStyle == CardStyle.WITH_IMAGE) {
                        colorResource(R.color.ai_topics_image_overlay_text)
                    } else {
                        colorResource(R.color.ai_topics_viewed_badge_text)
                    }
                    Box(
                        modifier = Modifier
                            .height(32.dp)
                            .clip(RoundedCornerShape(60.dp))
                            .background(viewedBg)
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.ai_topics_viewed),
                            color = viewedTextColor,
                            fontSize = 16.sp
                        )
                    }
                }

                // Share colors follow the same split as the viewed badge: frosted on image cards,
                // the solid badge color otherwise.
                val shareBg = if (item.cardStyle == CardStyle.WITH_IMAGE) {
                    colorResource(R.color.ai_topics_frosted_badge_bg)
                } else {
                    colorResource(R.color.ai_topics_viewed_badge_bg)
                }
                val shareTint = if (item.cardStyle == CardStyle.WITH_IMAGE) {
                    colorResource(R.color.ai_topics_image_overlay_text)
                } else {
                    colorResource(R.color.ai_topics_share_icon)
                }
                // The clip comes before the background and the clickable, so the tap area is the
                // rounded 32dp circle.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(60.dp))
                        .background(shareBg)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onShareClick(item) }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_share_white_24dp),
                        contentDescription = stringResource(R.string.ai_topics_share_desc),
                        modifier = Modifier.size(18.dp),
                        tint = shareTint
                    )
                }
            }
        }
    }
}

/**
 * Stacks the title, the sources line and the call-to-action pill with 8dp between them. The
 * padding is applied after the caller's modifier, so alignment and width from the caller still
 * hold.
 */
@Composable
private fun CardContent(
    item: AITopicItem,
    titleColor: Color,
    sourcesColor: Color,
    ctaBg: Color,
    onReadSynthesisClick: (AITopicItem) -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 16.dp
) {
    Column(
        modifier = modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Long titles stop at four lines and end in an ellipsis.
        Text(
            text = item.title,
            color = titleColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4
        )
        // Sources stop at two lines, so later parenthesized parts may be cut off by the ellipsis.
        Text(
            text = buildAnnotatedSourcesString(item.sourcesText),
            modifier = Modifier.padding(vertical = 6.dp),
            color = sourcesColor,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // A 999dp corner radius makes the pill fully rounded at any height. Because padding comes
        // after clickable, the padded area is tappable too.
        Box(
            modifier = Modifier
                .background(ctaBg, RoundedCornerShape(999.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onReadSynthesisClick(item) }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.ai_topics_read_synthesis),
                    color = colorResource(R.color.ai_topics_cta_text),
                    fontSize = 16.sp
                )
                Icon(
                    painter = painterResource(R.drawable.ic_ai_search_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(R.color.ai_topics_cta_text)
                )
            }
        }
    }
}

// Bolds the "Sources:" prefix and italicizes every parenthesized part after it.
@Composable
private fun buildAnnotatedSourcesString(sourcesText: String): AnnotatedString {
    // Example: "Sources: A (x), B (y)" becomes a bold "Sources:", then " A " plain, "(x)" italic,
    // ", B " plain, "(y)" italic, and an empty tail. Text without that exact, case-sensitive
    // prefix is appended unstyled.
    return buildAnnotatedString {
        if (sourcesText.startsWith("Sources:")) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("Sources:")
            }
            val rest = sourcesText.removePrefix("Sources:")
            var lastIndex = 0
            // Each match runs from an opening parenthesis to the first closing one, with no
            // nesting. "(a (b) c)" gives an italic "(a (b)" followed by a plain " c)".
            for (match in Regex("\\([^)]*\\)").findAll(rest)) {
                append(rest.substring(lastIndex, match.range.first))
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    append(match.value)
                }
                // lastIndex points just past the previous match, so the plain text between matches
                // is appended exactly once.
                lastIndex = match.range.last + 1
            }
            append(rest.substring(lastIndex))
        } else {
            append(sourcesText)
        }
    }
}

/**
 * Shows the header text, and below it the last-updated pill only when lastUpdatedText is non-null.
 */
@Composable
private fun FeedHeader(lastUpdatedText: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // buildAnnotatedString is inline, so the stringResource calls inside its builder run in
        // this composable's scope.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(R.string.daily_topic_briefs_header_title))
                }
                append("\n")
                append(stringResource(R.string.daily_topic_briefs_header_body))
            },
            color = colorResource(R.color.dtb_header_text),
            fontSize = 14.sp,
            lineHeight = 18.sp
        )
        if (lastUpdatedText != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.dtb_info_pill_bg), RoundedCornerShape(40.dp))
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.suggested_circle_info),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
                // The prefix string and the view model's text are joined with a single space.
                Text(
                    text = stringResource(R.string.dtb_last_updated_prefix) + " " + lastUpdatedText,
                    color = colorResource(R.color.dtb_header_text),
                    fontSize = 14.sp
                )
                Icon(
                    painter = painterResource(R.drawable.ic_ai_star),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.Unspecified
                )
                Text(
                    text = stringResource(R.string.dtb_raltelor_ai_label),
                    color = colorResource(R.color.dtb_header_text),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Shows a remote image through Glide in a classic ImageView, cropped to fill its bounds.
 */
@Composable
private fun GlideImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    // factory creates and configures the view once per instance. update runs on creation and again
    // when url changes, loading the new image or clearing the old one.
    AndroidView(
        factory = { context ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (contentDescription != null) {
                imageView.contentDescription = contentDescription
            }
            imageView
        },
        modifier = modifier,
        update = { imageView ->
            if (!url.isNullOrEmpty()) {
                Glide.with(imageView.context).load(url).centerCrop().into(imageView)
            } else {
                // Clearing cancels any pending Glide request for this view, so an earlier load
                // cannot arrive after the url becomes empty. Setting a null drawable then leaves
                // it blank.
                Glide.with(imageView.context).clear(imageView)
                imageView.setImageDrawable(null)
            }
        }
    )
}
