/*
 * Shows a search screen whose body depends on the view model's UI state. It can show recently
 * viewed items, a "view all" list for one content type, or bucketed results. BucketSearchScreen
 * collects uiState and forwards one-shot events to a collector. On each resume it sends a page
 * view and, when the query is empty, reloads recently viewed items. It then picks which body to
 * show. SearchContent dispatches on the result state, and SearchResultContent builds one lazy list
 * of three capped sections through searchResultSection. A section's "View all" click passes the
 * list's first visible index, and when that index comes back as scrollPosition the result list
 * scrolls back to it.
 */
package com.raltelor.android.search.ui.screen

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import com.raltelor.android.search.ui.component.BucketSearchArticleItem
import com.raltelor.android.search.ui.component.BucketSearchContentBucketHeader
import com.raltelor.android.search.ui.component.BucketSearchEEDComponent
import com.raltelor.android.search.ui.component.BucketSearchExternalSearchDriverItem
import com.raltelor.android.search.ui.component.BucketSearchItemDivider
import com.raltelor.android.search.ui.component.BucketSearchLoadingContent
import com.raltelor.android.search.ui.component.BucketSearchMessageContent
import com.raltelor.android.search.ui.component.BucketSearchReferenceItem
import com.raltelor.android.search.ui.component.BucketSearchSearchHeader
import com.raltelor.android.search.ui.component.BucketSearchSearchSuggestionItem
import com.raltelor.android.search.ui.component.rememberKeyboardDismissNestedScrollConnection
import com.raltelor.android.search.ui.event.BucketSearchEvent
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.state.SearchUiState
import com.raltelor.android.search.ui.util.SearchItemKey
import com.raltelor.android.search.ui.util.searchModeFromContentType
import com.raltelor.android.search.ui.viewmodel.BucketSearchViewModel
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import kotlinx.coroutines.flow.first

/**
 * Bucket Search Screen — Jetpack Compose
 *
 * Drugs & Diseases + News + Education sections with "View all" navigation.
 */
@Composable
fun BucketSearchViewModel.BucketSearchScreen(
    onBackClick: () -> Unit
) {
    // The receiver is aliased so the many lambdas below read as model calls rather than relying on
    // an implicit this.
    val model = this
    val context = LocalContext.current
    // The state is read through a State delegate, so each read gives the current value.
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val state by model.uiState.collectAsStateWithLifecycle()

    // This is null when the context is not a FragmentActivity, and the AI toolbar and EED actions
    // then do nothing because they run only through activity?.let.
    val activity = context as? FragmentActivity

    // Only ON_RESUME is handled. The page view is sent on every resume, including a return from
    // another screen, not only on first display.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                model.sendOmniturePageView(context)
                if (state.query.isEmpty()) {
                    model.loadRecentlyViewed()
                }
            }

            else -> {}
        }
    }

    // Keyed on the model, so event collection starts once per view model instance and is cancelled
    // when this composable leaves the composition.
    LaunchedEffect(model) {
        model.events.collect(BucketSearchEventCollector(context, model))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.headerBackground))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            BucketSearchSearchHeader(
                query = state.query,
                onBackClick = {
                    if (state.isViewingAll) {
                        model.onBackToAllResults(context)
                    } else {
                        onBackClick()
                    }
                },
                onAIToolBarButtonClick = {
                    activity?.let { model.onAIToolBarButtonClick(it) }
                },
                onQueryChange = { query, replaceAll ->
                    model.onQueryChange(context, query, replaceAll)
                }
            )

            // The branches are checked in priority order: recently viewed, then "view all" only
            // when searchState is Success. So isViewingAll with a Loading or Error state falls
            // through to SearchContent below.
            if (state.isViewingRecentlyViewed) {
                BucketSearchRecentlyViewedScreen(
                    recentlyViewedState = state.recentlyViewedState,
                    onRecentlyViewedItemClick = { item -> model.onRecentlyViewedItemClick(item, context) },
                    onClearRecentlyViewedClick = { model.clearRecentlyViewed() },
                    onToggleClearRecentlyViewed = model::toggleClearRecentlyViewedVisibility,
                    recentlyViewedErrorMessage = (state.recentlyViewedState as? BucketSearchRecentlyViewedState.Error)?.message ?: "",
                    adPvidProvider = model::recentlyViewedAdPvid
                )
            } else if (state.isViewingAll && state.searchState is BucketSearchResultState.Success) {
                (state.searchState as BucketSearchResultState.Success).BucketSearchViewAllScreen(
                    contentType = state.currentContentType,
                    query = state.query,
                    isLoadingMore = when (searchModeFromContentType(state.currentContentType)) {
                        // The loading flag follows the content type's search mode. For example, a
                        // news content type maps to SEARCH_NEWS and reads isNewsLoading, and any
                        // unmatched mode reports false, so no loading-more indicator is requested.
                        SearchMode.SEARCH_REFERENCE -> state.isReferenceLoading
                        SearchMode.SEARCH_NEWS -> state.isNewsLoading
                        SearchMode.SEARCH_EDUCATION -> state.isEducationLoading
                        else -> false
                    },
                    loadNextPage = model::loadNextPage,
                    onBackToAllResults = { model.onBackToAllResults(context) },
                    onReferenceClicked = { index, ref -> model.onReferenceClicked(context, index, ref, true) },
                    onArticleClicked = { article, type, index -> model.onArticleClicked(context, article, type, index, true) },
                    onExternalSearchClick = { model.onExternalSearchClick(context) }
                )
            } else {
                // Only Error and EmptyResultBucket carry a message, and every other state passes
                // an empty string. Reference and article clicks here omit the trailing true
                // argument that the "view all" branch passes.
                SearchContent(
                    state = state,
                    query = state.query,
                    errorMessage = when (val ss = state.searchState) {
                        is BucketSearchResultState.Error -> ss.message
                        is BucketSearchResultState.EmptyResultBucket -> ss.message
                        else -> ""
                    },
                    onViewAllClick = { contentType, scrollPosition ->
                        model.onViewAllClick(context, contentType, scrollPosition)
                    },
                    onReferenceClick = { index, ref ->
                        model.onReferenceClicked(context, index, ref)
                    },
                    onArticleClick = { article, type, index ->
                        model.onArticleClicked(context, article, type, index)
                    },
                    onSuggestionClick = { keyword, position ->
                        model.onSuggestionClick(context, keyword, position)
                    },
                    onSearchInsteadClick = { originalQuery ->
                        model.onSearchInsteadClick(context, originalQuery)
                    },
                    onExternalSearchClick = { model.onExternalSearchClick(context) }
                )
            }
        }

        // This is drawn after the Column inside the same Box, so it overlays the bottom of the
        // content, and only while the query is empty.
        if (state.query.isEmpty()) {
            BucketSearchEEDComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                onAction = { action ->
                    activity?.let { model.onEEDComponentClicked(it, action) }
                }
            )
        }
    }
}

/**
 * Maps the result state to one body: a loader for Loading, the bucket list for Success, and a
 * shared message view for both EmptyResultBucket and Error, using the message the caller
 * extracted.
 */
@Suppress("LongParameterList")
@Composable
private fun SearchContent(
    state: SearchUiState,
    query: String,
    errorMessage: String,
    onViewAllClick: (contentType: Int, scrollPosition: Int) -> Unit,
    onReferenceClick: (index: Int, ref: CRData) -> Unit,
    onArticleClick: (article: Article, type: String, index: Int) -> Unit,
    onSuggestionClick: (keyword: String, position: Int) -> Unit = { _, _ -> },
    onSearchInsteadClick: (originalQuery: String) -> Unit = {},
    onExternalSearchClick: () -> Unit
) {
    when (val resultState = state.searchState) {
        is BucketSearchResultState.Loading -> BucketSearchLoadingContent()
        is BucketSearchResultState.Success -> SearchResultContent(
            success = resultState,
            isViewingAll = state.isViewingAll,
            scrollPosition = state.scrollPosition,
            query = query,
            onViewAllClick = onViewAllClick,
            onReferenceClick = onReferenceClick,
            onArticleClick = onArticleClick,
            onSuggestionClick = onSuggestionClick,
            onSearchInsteadClick = onSearchInsteadClick,
            onExternalSearchClick = onExternalSearchClick
        )
        is BucketSearchResultState.EmptyResultBucket, is BucketSearchResultState.Error -> BucketSearchMessageContent(errorMessage)
    }
}

/**
 * Builds a single scrolling list with the drugs and diseases, news and education sections in that
 * fixed order, all sharing one LazyListState.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun SearchResultContent(
    success: BucketSearchResultState.Success,
    isViewingAll: Boolean,
    scrollPosition: Int,
    query: String,
    onViewAllClick: (contentType: Int, scrollPosition: Int) -> Unit,
    onReferenceClick: (index: Int, ref: CRData) -> Unit,
    onArticleClick: (article: Article, type: String, index: Int) -> Unit,
    onSuggestionClick: (keyword: String, position: Int) -> Unit,
    onSearchInsteadClick: (originalQuery: String) -> Unit,
    onExternalSearchClick: () -> Unit
) {
    // Titles are resolved here because stringResource needs a composable context, while
    // searchResultSection runs in the non-composable LazyListScope builder.
    val drugOrDiseaseTitle = stringResource(R.string.drawer_title_home)
    val newsTitle = stringResource(R.string.news_text_view)
    val educationTitle = stringResource(R.string.cme_header_title)

    // The same state is read at click time for firstVisibleItemIndex and is used below to restore
    // the scroll position.
    val listState = rememberLazyListState()
    val nestedScrollConnection = rememberKeyboardDismissNestedScrollConnection()

    // The external search driver also opens the reference "view all" list
    val onExternalSearchDriverClick = {
        onExternalSearchClick()
        onViewAllClick(Constants.SEARCH_REFERENCE, listState.firstVisibleItemIndex)
    }

    // Restarts whenever scrollPosition changes. Zero is skipped because a new list already starts
    // at the top, and restoring is skipped while "view all" is open.
    LaunchedEffect(scrollPosition) {
        if (!isViewingAll && scrollPosition > 0) {
            // This waits until the first layout has produced items, because scrolling an empty
            // list would have no target. For example, a return with scrollPosition 7 suspends
            // until totalItemsCount is above 0 and then animates to item 7.
            snapshotFlow { listState.layoutInfo.totalItemsCount }
                .first { it > 0 }
            listState.animateScrollToItem(scrollPosition)
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.home_background))
            .nestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // Each reference row chooses its look in order: a suggestion message first, then the
        // external search driver, then a plain reference. Items that are not CRData match no
        // branch and render nothing.
        searchResultSection(drugOrDiseaseTitle, success.drugsAndDiseases, Constants.SEARCH_REFERENCE, listState, onViewAllClick) { index, item ->
            when (item) {
                is CRData -> {
                    val suggestionMsg = item.searchSuggestionMsg
                    if (suggestionMsg != null) {
                        suggestionMsg.BucketSearchSearchSuggestionItem(
                            onSuggestionClick = onSuggestionClick,
                            onSearchInsteadClick = onSearchInsteadClick
                        )
                    } else if (item.isExternalSearchDriver) {
                        // A click here runs the combined handler, so it both starts the external
                        // search and opens the reference "view all" list.
                        BucketSearchExternalSearchDriverItem(
                            query = query,
                            onExternalSearchClick = onExternalSearchDriverClick
                        )
                    } else {
                        // The index is the position within this capped section, not within the
                        // whole lazy list.
                        BucketSearchReferenceItem(item) { onReferenceClick(index, item) }
                    }
                }
            }
        }
        // The "news" label tells the click handler which bucket the article came from. The item
        // key for this bucket uses the same "news" prefix.
        searchResultSection(newsTitle, success.news, Constants.SEARCH_NEWS, listState, onViewAllClick) { index, item ->
            val article = item as Article
            article.BucketSearchArticleItem { onArticleClick(article, "news", index) }
        }
        // The click label here is "education", while the item key below uses the shorter "edu"
        // prefix, so the two strings differ.
        searchResultSection(educationTitle, success.education, Constants.SEARCH_EDUCATION, listState, onViewAllClick) { index, item ->
            val article = item as Article
            article.BucketSearchArticleItem { onArticleClick(article, "education", index) }
        }
    }
}

/**
 * Adds one header item for a bucket, followed by at most six result rows. The header is added even
 * when the bucket has no results.
 */
private fun LazyListScope.searchResultSection(
    title: String,
    resultItems: List<Any>,
    contentType: Int,
    listState: LazyListState,
    onViewAllClick: (contentType: Int, scrollPosition: Int) -> Unit,
    content: @Composable (index: Int, item: Any) -> Unit
) {
    // The spacer and header share one lazy item, so they scroll as a unit and count as a single
    // index in firstVisibleItemIndex.
    item {
        Spacer(
            modifier = Modifier
                .height(4.dp)
                .background(colorResource(R.color.drug_list_bg))
        )

        BucketSearchContentBucketHeader(title = title) {
            // The index is read when the click happens, not when the item is composed, so it
            // reflects how far the user has scrolled.
            onViewAllClick(
                contentType,
                listState.firstVisibleItemIndex
            )
        }
    }

    // An empty bucket contributes only its header, with no rows and no dividers.
    if (resultItems.isNotEmpty()) {
        // Only the first six results are shown here, and the rest are reached through "view all".
        // For example, ten results give six rows.
        val items = resultItems.take(6)
        // Keys must be unique across all three sections of the shared list, so each bucket's
        // fallback key carries its own prefix. Every row reports a null content type, so all rows
        // share one reuse pool.
        items(
            count = items.size,
            // Keys per bucket; items of an unexpected type fall back to their hash code
            key = { index ->
                val item = items[index]
                when (contentType) {
                    Constants.SEARCH_REFERENCE ->
                        if (item is CRData) SearchItemKey.forReferenceItem(item) else "ref_unknown_${item.hashCode()}"

                    Constants.SEARCH_NEWS ->
                        if (item is Article) SearchItemKey.forArticleItem("news", item, item.mTcId) else "news_unknown_${item.hashCode()}"

                    Constants.SEARCH_EDUCATION ->
                        if (item is Article) SearchItemKey.forArticleItem("edu", item, item.mTcId) else "edu_unknown_${item.hashCode()}"

                    else -> "unknown_${contentType}_${item.hashCode()}"
                }
            },
            contentType = { _: Int -> null }
        ) { index ->
            val item = items[index]
            content(index, item)

            // A divider is emitted inside every row except the last, so six rows give five
            // dividers and a single row gives none.
            if (index < items.lastIndex) {
                BucketSearchItemDivider()
            }
        }
    }

}
