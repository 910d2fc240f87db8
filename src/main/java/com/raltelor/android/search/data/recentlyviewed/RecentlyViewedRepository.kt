/*
 * Manages the recently viewed list for the reference, news and education search buckets: it loads,
 * saves and clears entries, and toggles whether the clear control is shown. Each operation
 * launches in the given coroutine scope. Content-provider and helper calls run on IO, and the
 * resulting state goes to the UI through the SearchStateUpdater. Loading builds one filtered
 * cursor per mode, merges them into a combined cursor and keeps that cursor until the next load or
 * cleanup. Saving first resolves a query string, then packs the item into a Bundle for the helper.
 * Failures are logged and reported as an Error state.
 */
package com.raltelor.android.search.data.recentlyviewed

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.raltelor.android.Constants
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.state.SearchUiState
import com.raltelor.android.search.ui.viewmodel.SearchStateUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

// Handles all recently viewed operations for search bucket mode

class RecentlyViewedRepository(
    private val context: Context,
    private val viewModelScope: CoroutineScope,
    private val uiState: StateFlow<SearchUiState>,
    private val stateUpdater: SearchStateUpdater,
    private val adPvidProvider: () -> String = { "" }
) {
    companion object {
        private const val TAG = "RecentlyViewedRepository"
        /**
         * This value is passed as the row limit to the per-mode filter on every load.
         */
        private const val MAX_RECENTLY_VIEWED_ITEMS = 5
        /**
         * Both clearing and loading iterate over these three modes, in set order.
         */
        private val BUCKET_SEARCH_MODES = setOf(
            SearchMode.SEARCH_REFERENCE,
            SearchMode.SEARCH_NEWS,
            SearchMode.SEARCH_EDUCATION
        )
    }

    // Holds the combined cursor currently exposed in the Success state; it is closed before a new
    // one replaces it and in cleanup.
    private var recentlyViewedCursor: AutoCloseable? = null

    fun toggleClearRecentlyViewedVisibility(show: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            val cursorState = uiState.value.recentlyViewedState
            // Only the Success state carries the visibility flag, so while loading or after an
            // error this call changes nothing.
            if (cursorState is BucketSearchRecentlyViewedState.Success) {
                stateUpdater.updateRecentlyViewedState(
                    cursorState.copy(isClearRecentlyViewedVisible = show)
                )
            }
        }
    }

    fun clearRecentlyViewed() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If clearing one mode throws, the modes after it are not cleared and the Error
                // state is published instead.
                BUCKET_SEARCH_MODES.forEach { mode ->
                    RecentlyViewedSuggestionHelper.clearHistoryForSearchMode(
                        context,
                        mode
                    )
                }
                withContext(Dispatchers.Main) {
                    // Only the viewing flag is reset here; the stored recently viewed state keeps
                    // its previous cursor.
                    stateUpdater.updateIsViewingRecentlyViewed(false)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clear recently viewed", e)
                withContext(Dispatchers.Main) {
                    stateUpdater.updateRecentlyViewedState(
                        BucketSearchRecentlyViewedState.Error(
                            e.message ?: "Failed to clear recently viewed"
                        )
                    )
                }
            }
        }
    }

    fun loadRecentlyViewed(
        trackPageView: Boolean = false,
        isOpenedFromDrugMonograph: () -> Boolean = { false }
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is published from the IO thread, while the later Success or Error updates
            // switch to Main.
            stateUpdater.updateRecentlyViewedState(BucketSearchRecentlyViewedState.Loading)
            val cursorMap = mutableMapOf<SearchMode, BucketSearchRecentlyViewedCursor?>()
            try {
                // Actually execute the query to get the Cursor
                BUCKET_SEARCH_MODES.forEach { searchMode ->

                    val originCursor = withContext(Dispatchers.IO) {
                        // Every mode runs the same unfiltered query; the narrowing to one mode
                        // happens in the filter call below.
                        context.contentResolver.query(
                            RecentlyViewedSuggestionHelper.URI_RECENTLY_VIEWED,
                            null,
                            null,
                            arrayOf(null),
                            null
                        )
                    }

                    val filteredCursor = RecentlyViewedSuggestionHelper.filterRecentlyViewedBySearchMode(
                        context,
                        originCursor,
                        searchMode,
                        MAX_RECENTLY_VIEWED_ITEMS
                    )
                    cursorMap.put(searchMode, BucketSearchRecentlyViewedCursor(context, filteredCursor, searchMode))

                    // The filter may hand back the very cursor it received, so the original is
                    // closed only when a different cursor came back; otherwise the wrapper would
                    // hold a closed cursor.
                    if (filteredCursor != originCursor) {
                        originCursor?.close()
                    }
                }

                // Release old cursor before creating new combined one
                recentlyViewedCursor?.close()
                val cursor = CombinedRecentlyViewedCursor(cursorMap, context)
                recentlyViewedCursor = cursor

                // hasItems drives the viewing flag, so an empty result still yields Success with
                // an empty cursor, but with viewing set to false.
                val hasItems = cursor.count > 0

                withContext(Dispatchers.Main) {
                    stateUpdater.updateRecentlyViewedAndViewing(
                        state = BucketSearchRecentlyViewedState.Success(cursor, false),
                        isViewingRecentlyViewed = hasItems
                    )
                }

                // The page view is recorded only after the state update, and its content type is
                // always the reference constant, whichever buckets held items.
                if (trackPageView) {
                    SearchAnalyticsHandler.trackSearchPageView(
                        context = context,
                        hasRecentlyViewed = hasItems,
                        isOpenedFromDrugMonograph = isOpenedFromDrugMonograph(),
                        isFromViewAllScreen = false,
                        isSearchResultsShown = false,
                        contentType = Constants.SEARCH_REFERENCE,
                        generatedPvid = adPvidProvider(),
                        query = uiState.value.query,
                        isFreshEntry = true
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load recently viewed", e)
                // Clean up any cursors that were created before the exception
                cursorMap.values.forEach { cursor ->
                    cursor?.close()
                }
                withContext(Dispatchers.Main) {
                    stateUpdater.updateRecentlyViewedState(
                        BucketSearchRecentlyViewedState.Error(e.message ?: "Failed to load")
                    )
                }
            }
        }
    }


    // Save item to recently viewed
    fun saveToRecentlyViewed(item: Any, title: String? = null) {
        viewModelScope.launch {
            // An explicit title takes precedence; otherwise CRData uses its title, Article uses
            // mTitle, and any other item falls back to the current search query.
            val searchQuery = title ?: when (item) {
                is CRData -> item.title
                is Article -> item.mTitle
                else -> uiState.value.query
            }
            // The resolved string must be non-null here, or this line throws before anything is
            // saved.
            saveToRecentlyViewedInternal(searchQuery!!, item)
        }
    }
    // This launches its own IO coroutine, so saving runs apart from the coroutine that resolved
    // the query.
    private fun saveToRecentlyViewedInternal(query: String, item: Any) {
        // Save to recently viewed
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val bundle = createRecentlyViewedBundle(item)
                RecentlyViewedSuggestionHelper.addToRecentlyViewed(
                    context,
                    query,
                    bundle
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to save to recently viewed", e)
                withContext(Dispatchers.Main) {
                    stateUpdater.updateRecentlyViewedState(
                        BucketSearchRecentlyViewedState.Error(
                            e.message ?: "Failed to save"
                        )
                    )
                }
            }
        }
    }

    private fun createRecentlyViewedBundle(item: Any): Bundle {
        return Bundle().apply {
            when (item) {
                is Article -> {
                    // The article's bucket is taken from the current search result: if it is in
                    // the news list it becomes "news", if in education "education", otherwise
                    // "medline", which is also the result when the search state is not Success.
                    val searchResultState = uiState.value.searchState as? BucketSearchResultState.Success
                    val type = when {
                        searchResultState?.news?.contains(item) == true -> "news"
                        searchResultState?.education?.contains(item) == true -> "education"
                        else -> "medline"
                    }
                    putString("type", type)
                    putString("url", item.mLink)
                    putString("date", item.mContentTypeDate)

                    // Only education entries carry the whole article as a Parcelable; the other
                    // types store just url and date.
                    if (type == "education") {
                        putParcelable("article", item)
                    }
                }

                is CRData -> {
                    // Known codes are kept, and any other code becomes "T"; for example, type "X"
                    // is stored as "T".
                    val type = when (item.type) {
                        "C" -> "C"
                        "D" -> "D"
                        "DC" -> "DC"
                        else -> "T"
                    }
                    putString("type", type)

                    // Calculators are keyed by calcId and everything else by contentId. The
                    // article object below is added only when the raw item type is exactly "T", so
                    // an unknown code stored as "T" gets no article.
                    if (item.type == "C") {
                        putString("calcId", item.calcId)
                    } else {
                        putInt("contentId", item.cid)
                        if (item.type == "T") {
                            val crArticle = ClinicalReferenceArticle().apply {
                                articleId = item.cid
                                title = item.title
                                this.type = item.crType
                            }
                            putSerializable("clinicalRefArticle", crArticle)
                        }
                    }
                }
            }
        }
    }

    // Closes the current combined cursor but leaves the field set, so the owner should call this
    // once it is finished with the repository.
    fun cleanup() {
        recentlyViewedCursor?.close()
    }
}
