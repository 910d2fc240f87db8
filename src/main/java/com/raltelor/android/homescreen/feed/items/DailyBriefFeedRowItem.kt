/*
 * Shows one daily brief as a feed row. Its id is keyed on the brief's date, and it can also build
 * a FeedDataItem for analytics. Content looks up the activity-scoped LandingFeedViewModel, reads
 * the expansion state from it and sends toggles and article taps back to it. Each article tap is
 * reported with this row's index and with the article's position inside the brief.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raltelor.android.dailybrief.integration.DailyBriefFeedItem
import com.raltelor.android.dailybrief.model.DailyBriefItem
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.welrafen.mobilefeed.FeedRowItem

/**
 * A wrapper for displaying the Daily Brief card in the main feed.
 * Unlike ContentFeedRowItem, this is NOT a content item.
 */
class DailyBriefFeedRowItem(
    private val dailyBriefItem: DailyBriefItem,
) : FeedRowItem {
    /**
     * One id per date, so two briefs with the same date produce the same id.
     */
    override val domainId: String = "daily_brief_${dailyBriefItem.date}"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.DAILY_BRIEF
    override var index: Int? = null

    /**
     * Returns the internal FeedDataItem for analytics purposes.
     */
    fun getAnalyticsFeedDataItem(): FeedDataItem {
        // A new object is built on every call with only the source label and the brief set,
        // leaving any other fields to the constructor's defaults.
        return FeedDataItem(
            parentViewSource = "dailyBrief",
            dailyBriefItem = dailyBriefItem
        )
    }

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // If there is no current activity, or it is not a FragmentActivity, the row draws nothing,
        // because the view model is obtained from that activity.
        val activity = LocalActivity.current as? FragmentActivity
            ?: return

        // Activity-scoped ViewModel
        val landingFeedViewModel = ViewModelProvider(activity)[LandingFeedViewModel::class.java]

        // Collect YCP expansion state
        val isYcpExpanded by landingFeedViewModel.ycpExpanded.collectAsStateWithLifecycle()

        // Remember callbacks
        val onToggleYcp = remember(landingFeedViewModel) {
            { landingFeedViewModel.toggleYcpExpanded() }
        }

        // Keyed on this row, the view model and the activity, so the lambda is rebuilt when any of
        // them changes. index is read at tap time, so a later index assignment is still seen.
        val onArticleClick = remember(this, landingFeedViewModel, activity) {
            { articleFeedDataItem: FeedDataItem ->
                // Find the index of the clicked article within daily brief
                val articleIndex = dailyBriefItem.articles.indexOfFirst {
                    // Matches by contentId; for example, a tap on the brief's third article gives
                    // 2. If nothing matches, indexOfFirst returns -1. A null row index is sent as
                    // 0.
                    it.contentId == articleFeedDataItem.contentId
                }
                // Launch with the card and article indices
                landingFeedViewModel.launchFeedItem(
                    articleFeedDataItem,
                    activity,
                    index ?: 0,
                    articleIndex
                )
            }
        }

        DailyBriefFeedItem(
            feedDataItem = dailyBriefItem,
            isExpanded = isYcpExpanded,
            onExpandToggle = onToggleYcp,
            onArticleClicked = onArticleClick,
        )
    }

}
