/*
 * Shows the full result list for one search bucket (references, news or education) under a back
 * header, and loads more pages as the user scrolls. BucketSearchViewAllScreen owns the
 * LazyListState and a collector that watches how close the list is to its end and asks for the
 * next page. Content uses the same state. It takes the chosen bucket from the Success receiver,
 * keeps only entries of the expected type and shows rows, a centered loader or an empty-state
 * message. A footer loader is added while more pages load. Each row card draws a divider when a
 * row follows it and passes its click up with a bucket label and its index.
 */
package com.raltelor.android.search.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import com.raltelor.android.search.ui.component.BucketSearchArticleItem
import com.raltelor.android.search.ui.component.BucketSearchExternalSearchDriverItem
import com.raltelor.android.search.ui.component.BucketSearchHeaderDivider
import com.raltelor.android.search.ui.component.BucketSearchItemDivider
import com.raltelor.android.search.ui.component.BucketSearchReferenceItem
import com.raltelor.android.search.ui.component.rememberKeyboardDismissNestedScrollConnection
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.util.SearchItemKey

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * View All screen for a single search bucket.
 */
@Composable
fun BucketSearchResultState.Success.BucketSearchViewAllScreen(
    contentType: Int,
    query: String,
    isLoadingMore: Boolean,
    loadNextPage: () -> Unit,
    onBackToAllResults: () -> Unit,
    onReferenceClicked: (Int, CRData) -> Unit,
    onArticleClicked: (Article, String, Int) -> Unit,
    onExternalSearchClick: () -> Unit
) {
    // The list state is created here and handed to Content, so the near-end collector reads the
    // layout of the same LazyColumn that draws the rows.
    val listState = rememberLazyListState()
    val currentIsLoadingMore by rememberUpdatedState(isLoadingMore)
    // With no items the near-end flag is true on its first emission, so loadNextPage runs at once
    // unless a load is already running. If the flag turns true while loading, the call is skipped.
    // It is not retried until the flag drops to false and rises again. Example: a page that adds
    // no rows leaves the list near its end, so nothing fires until the user scrolls away and back.
    val currentLoadNextPage by rememberUpdatedState(loadNextPage)

    // Keyed only on listState, so this collector is started once and not restarted on
    // recomposition; it reads the latest loading flag and callback. The flow emits only when the
    // near-end flag changes, so loadNextPage runs on a false-to-true transition, not on every
    // scroll frame. Example: with 20 items, it fires once the last visible index reaches 18.
    // Before the first layout, or with no items, the count is 0 and the threshold is -2, so the
    // flag starts true. The loading, empty and pagination rows also count toward totalItemsCount.
    LaunchedEffect(listState) {
        // Emits true once the last visible item is within two of the end of the list
        snapshotFlow {
            (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >=
                    (listState.layoutInfo.totalItemsCount - 2)
        }
            .distinctUntilChanged()
            .collect { nearEnd ->
                if (nearEnd && !currentIsLoadingMore) currentLoadNextPage()
            }
    }

    // Only the LazyColumn inside Content scrolls. The header and divider above it stay fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.home_background))
    ) {
        Header(onBackClick = onBackToAllResults)

        // Thin divider under the header
        BucketSearchHeaderDivider()

        // Content is not an extension, so the Success receiver is passed to it explicitly. Here
        // isLoadingMore is the plain parameter rather than the updated-state copy, because
        // composition re-reads it on every recomposition.
        Content(
            success = this@BucketSearchViewAllScreen,
            currentQueryType = contentType,
            currentQuery = query,
            listState = listState,
            isLoadingMore = isLoadingMore,
            onReferenceClicked = onReferenceClicked,
            onArticleClicked = onArticleClicked,
            onExternalSearchClick = onExternalSearchClick
        )
    }
}

/**
 * The back row above the list. A tap only calls the callback it is given, so the screen never
 * changes navigation state itself.
 */
@Composable
private fun Header(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and label are both content of the TextButton, so a tap on either one triggers
        // the same back action.
        TextButton(onClick = { onBackClick() }) {
            // The content description is null because the label text next to it already names the
            // action.
            Icon(
                painter = painterResource(R.drawable.ic_bucket_search_arrow_left),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp).size(20.dp),
                tint = colorResource(R.color.conversational_ai_releaseTypeText)
            )
            Text(
                text = stringResource(R.string.bucket_search_back_to_all_result),
                style = TextStyle(
                    color = colorResource(R.color.conversational_ai_releaseTypeText),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/**
 * filterIsInstance drops every element that is not a T, so a list holding other types yields only
 * the matching entries. reified is needed so that T can be checked at runtime. If nothing matches,
 * the result is empty, and Content then shows its loading or empty branch.
 */
private inline fun <reified T> List<*>.getTypedList(): List<T> =
    this.filterIsInstance<T>()

// ─── Empty / Loading / Pagination Content ────────────────────────────────────

/**
 * Empty state for the View All screen, with an icon and search tips.
 */
@Composable
private fun EmptyBucketContent(
    currentQuery: String
) {
    // The 91dp top padding is the same as in ViewAllInitialLoadingContent. The empty message and
    // the first-page loader therefore start at the same height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 32.dp, top = 91.dp, end = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified leaves the drawable's own colors untouched instead of tinting them.
        Icon(
            painter = painterResource(id = R.drawable.ic_search_bucket_no_result),
            contentDescription = stringResource(R.string.bucket_search_no_result_icon_description),
            tint = Color.Unspecified
        )

        Spacer(Modifier.height(16.dp))

        // Description paragraph with the query in bold
        val descriptionText = buildAnnotatedString {
            append(stringResource(R.string.bucket_search_no_result_description_1))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                // The spaces around the query keep it apart from the fixed text on both sides. An
                // empty query leaves two spaces in the sentence.
                append(" $currentQuery ")  // ← dynamic, always bold
            }
            append(stringResource(R.string.bucket_search_no_result_description_2))
        }

        Text(
            text = descriptionText,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = colorResource(id = R.color.conversational_ai_titleText),
                lineHeight = 20.sp
            )
        )

        Spacer(Modifier.height(16.dp))

        // The column centers its children. fillMaxWidth plus TextAlign.Start makes this header sit
        // at the left edge, 10dp in, above the tips.
        Text(
            text = stringResource(R.string.bucket_search_no_result_tip_header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.conversational_ai_sendingText),
                lineHeight = 20.sp,
                textAlign = TextAlign.Start
            )
        )

        Spacer(Modifier.height(8.dp))

        // The three tips are fixed resource strings and do not depend on the query.
        SearchTip(stringResource(R.string.bucket_search_no_result_tip_1))
        SearchTip(stringResource(R.string.bucket_search_no_result_tip_2))
        SearchTip(stringResource(R.string.bucket_search_no_result_tip_3))
    }
}

/**
 * Centered loading indicator for the View All list.
 */
@Composable
private fun ViewAllInitialLoadingContent() {
    // The Box fills only the width and is placed as a single list item, so the spinner is centered
    // horizontally below the 91dp offset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 91.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = colorResource(id = R.color.conversational_ai_releaseTypeText),
            modifier = Modifier.size(32.dp)
        )
    }
}

/**
 * The small indicator under the rows while the next page loads.
 */
@Composable
private fun ViewAllPaginationLoadingContent() {
    // This footer sits after the last row and uses a smaller spinner than the first-page loader.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = colorResource(id = R.color.conversational_ai_releaseTypeText)
        )
    }
}

@Composable
private fun SearchTip(tip: String) {
    // The bullet and the tip share one style, so both start on the same line with the same height.
    val textStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = colorResource(id = R.color.conversational_ai_titleText),
        lineHeight = 16.sp,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The bullet is its own Text in a Row, so when a tip wraps, its later lines stay indented
        // past the bullet.
        Text(
            text = "\u2022",
            modifier = Modifier.padding(end = 8.dp),
            style = textStyle
        )
        Text(
            text = tip,
            style = textStyle
        )
    }
}

// ─── Content ─────────────────────────────────────────────────────────────────

/**
 * Renders the scrollable list for the specific bucket type.
 */
@Composable
private fun Content(
    success: BucketSearchResultState.Success,
    currentQueryType: Int,
    currentQuery: String,
    listState: LazyListState,
    isLoadingMore: Boolean,
    onReferenceClicked: (Int, CRData) -> Unit,
    onArticleClicked: (Article, String, Int) -> Unit,
    onExternalSearchClick: () -> Unit
) {
    // This connection is attached to the LazyColumn below and receives the list's nested scroll
    // events.
    val nestedScrollConnection = rememberKeyboardDismissNestedScrollConnection()

    // True when the current bucket has items to render.
    // Used to decide whether to show the pagination loading indicator.
    val bucketHasData = when (currentQueryType) {
        // This filter must match the one used for the reference rows below. Otherwise the footer
        // could show when no rows are drawn, or be missing when rows are drawn. Entries that carry
        // a searchSuggestionMsg are excluded in both places.
        Constants.SEARCH_REFERENCE -> success.drugsAndDiseases
            .getTypedList<CRData>()
            .filter { it.searchSuggestionMsg == null }
            .isNotEmpty()
        Constants.SEARCH_NEWS -> success.news.getTypedList<Article>().isNotEmpty()
        Constants.SEARCH_EDUCATION -> success.education.getTypedList<Article>().isNotEmpty()
        else -> false
    }

    // The LazyColumn uses the caller's listState, so totalItemsCount, which the near-end check
    // reads, counts rows, the loader, the empty item and the footer together.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // A contentType not listed here adds no items, and bucketHasData is false for it. The list
        // then stays empty with no footer.
        when (currentQueryType) {
            Constants.SEARCH_REFERENCE -> {
                val referenceItems = success.drugsAndDiseases
                    .getTypedList<CRData>()
                    .filter { it.searchSuggestionMsg == null }

                // An empty bucket while loading is the first-page case, so a centered loader
                // replaces the empty message. The footer check below is false here, so only one
                // spinner shows.
                if (referenceItems.isEmpty()) {
                    if (isLoadingMore) {
                        item { ViewAllInitialLoadingContent() }
                    } else {
                        item { EmptyBucketContent(currentQuery) }
                    }
                } else {
                    // Keys from SearchItemKey keep each row's state tied to its item when pages
                    // are appended. LazyColumn requires keys to be unique, so two items that
                    // produce the same key fail at runtime.
                    itemsIndexed(
                        items = referenceItems,
                        key = { _, item -> SearchItemKey.forReferenceItem(item) }
                    ) { index, item ->
                        ReferenceItemCard(
                            index = index,
                            item = item,
                            totalItems = referenceItems.size,
                            currentQuery = currentQuery,
                            onExternalSearchClick = onExternalSearchClick,
                            onReferenceClicked = onReferenceClicked
                        )
                    }
                }
            }

            Constants.SEARCH_NEWS -> {
                // News rows are every Article in the news list, with no filter beyond the type
                // check.
                val newsItems = success.news.getTypedList<Article>()
                if (newsItems.isEmpty()) {
                    if (isLoadingMore) item { ViewAllInitialLoadingContent() }
                    else item { EmptyBucketContent(currentQuery) }
                } else {
                    // The "news" and "edu" prefixes keep keys apart when the same article id
                    // appears in both buckets.
                    itemsIndexed(
                        items = newsItems,
                        key = { _, item -> SearchItemKey.forArticleItem("news", item, item.mArticleId) }
                    ) { index, item ->
                        NewsItemCard(
                            index = index,
                            item = item,
                            totalItems = newsItems.size,
                            onArticleClicked = onArticleClicked
                        )
                    }
                }
            }

            Constants.SEARCH_EDUCATION -> {
                val eduItems = success.education.getTypedList<Article>()
                if (eduItems.isEmpty()) {
                    if (isLoadingMore) item { ViewAllInitialLoadingContent() }
                    else item { EmptyBucketContent(currentQuery) }
                } else {
                    itemsIndexed(
                        items = eduItems,
                        key = { _, item -> SearchItemKey.forArticleItem("edu", item, item.mArticleId) }
                    ) { index, item ->
                        EducationItemCard(
                            index = index,
                            item = item,
                            totalItems = eduItems.size,
                            onArticleClicked = onArticleClicked
                        )
                    }
                }
            }
        }

        // The footer appears only while rows exist. Example: ten news articles and isLoadingMore
        // true give eleven items, with the footer last. An empty bucket shows the centered loader
        // instead.
        if (isLoadingMore && bucketHasData) {
            item { ViewAllPaginationLoadingContent() }
        }
    }
}

// ─── Rows ────────────────────────────────────────────────────────────────────

/**
 * A reference row (the "see all results" driver row shows the query instead), with a divider
 * between rows only.
 */
@Composable
private fun ReferenceItemCard(
    index: Int,
    item: CRData,
    totalItems: Int,
    currentQuery: String,
    onExternalSearchClick: () -> Unit,
    onReferenceClicked: (Int, CRData) -> Unit
) {
    // The driver row shows the current query rather than the item's data. Its click goes to
    // onExternalSearchClick and never to onReferenceClicked.
    if (item.isExternalSearchDriver) {
        BucketSearchExternalSearchDriverItem(
            query = currentQuery,
            onExternalSearchClick = onExternalSearchClick
        )
    } else {
        BucketSearchReferenceItem(
            item = item,
            onClick = { onReferenceClicked(index, item) }
        )
    }
    // A divider is drawn after every row except the last one. With totalItems 5, indices 0 to 3
    // get a divider and index 4 does not.
    if (index < totalItems - 1) {
        BucketSearchItemDivider()
    }
}

@Composable
private fun NewsItemCard(
    index: Int,
    item: Article,
    totalItems: Int,
    onArticleClicked: (Article, String, Int) -> Unit
) {
    // The index passed up is the row's position in the typed news list, and "news" tells the
    // caller which bucket the click came from.
    item.BucketSearchArticleItem(onClick = { onArticleClicked(item, "news", index) })
    if (index < totalItems - 1) {
        BucketSearchItemDivider()
    }
}

@Composable
private fun EducationItemCard(
    index: Int,
    item: Article,
    totalItems: Int,
    onArticleClicked: (Article, String, Int) -> Unit
) {
    // The click label here is "education", while the list key for the same row uses the prefix
    // "edu". The two strings serve different consumers and are not interchangeable.
    item.BucketSearchArticleItem(onClick = { onArticleClicked(item, "education", index) })
    if (index < totalItems - 1) {
        BucketSearchItemDivider()
    }
}
