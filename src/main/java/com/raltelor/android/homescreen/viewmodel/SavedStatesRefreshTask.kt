/*
 * Refreshes saved state for the current feed rows, then signals the change once through the view
 * model. News and CME rows each get a callback that fills a data item's saved state through the
 * delegate, using the application context. Other row types are skipped. The version bump runs on
 * the main dispatcher after all rows are processed.
 */
package com.raltelor.android.homescreen.viewmodel

import android.content.Context
import com.raltelor.android.homescreen.feed.FeedActionDelegate
import com.raltelor.android.homescreen.feed.items.CmeFeedRowItem
import com.raltelor.android.homescreen.feed.items.NewsFeedRowItem
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavedStatesRefreshTask(
    private val currentItems: List<FeedRowItem>,
    private val delegate: FeedActionDelegate,
    private val context: Context,
    private val viewModel: HomeFeedViewModel
) {
    suspend operator fun invoke() {
        // Rows are handled one at a time on the caller's dispatcher; the when has no else branch,
        // so unmatched row types fall through untouched.
        currentItems.forEach { item ->
            when (item) {
                is NewsFeedRowItem -> {
                    item.refreshSavedState { dataItem ->
                        populateNewsSavedState(dataItem)
                    }
                }
                is CmeFeedRowItem -> {
                    item.refreshSavedState { dataItem ->
                        populateCmeSavedState(dataItem)
                    }
                }
            }
        }
        // Notify observers on the main thread that saved states changed
        withContext(Dispatchers.Main) {
            SavedStateVersionBump(viewModel)()
        }
    }

    private fun populateNewsSavedState(item: FeedDataItem) {
        delegate.populateSavedState(item, context.applicationContext)
    }

    private fun populateCmeSavedState(item: FeedDataItem) {
        delegate.populateSavedState(item, context.applicationContext)
    }
}
