/*
 * Hosts a Compose daily brief card inside the RecyclerView feed. create builds a full-width
 * ComposeView, and bind sets its content from the item's dailyBriefItem. The expanded state is
 * read from the activity-scoped LandingFeedViewModel, so every rebind reflects the shared
 * ycpExpanded flow, and toggling goes back through the ViewModel. When an article is opened while
 * the card is expanded, the list's scroll position and offset are stored on the ViewModel with a
 * restore flag before launchFeedItem runs.
 */
package com.raltelor.android.landingfeed.viewholders

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.ViewParent

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.dailybrief.integration.DailyBriefFeedItem
import com.raltelor.android.dailybrief.model.DailyBriefItem
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.viewmodel.LandingFeedViewModel
import com.raltelor.android.theme.RaltelorTheme

class DailyBriefViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // The composition is disposed only when the view tree lifecycle is destroyed, so it
        // survives the view being detached and reattached during scrolling.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @SuppressLint("StateFlowValueCalledInComposition")
    fun bind(fragmentActivity: FragmentActivity, feedDataItem: FeedDataItem?) {
        // A null item, or one without dailyBriefItem, returns before setContent and leaves the
        // previous content in place.
        feedDataItem ?: return
        val dailyBriefItem = feedDataItem.dailyBriefItem ?: return
        composeView.setContent {
            RaltelorTheme {
                val viewModel: LandingFeedViewModel = ViewModelProvider(fragmentActivity)[LandingFeedViewModel::class.java]
                val ycpExpandedState = viewModel.ycpExpanded.collectAsStateWithLifecycle()
                val isYcpExpanded = ycpExpandedState.value
                DailyBriefFeedItem(
                    feedDataItem = dailyBriefItem,
                    isExpanded = isYcpExpanded,
                    onExpandToggle = { viewModel.toggleYcpExpanded() },
                    onArticleClicked = { article ->
                        val expandedAtNavigationStart = ycpExpandedState.value
                        if (expandedAtNavigationStart) {
                            // Walks up the parent chain to the nearest RecyclerView ancestor,
                            // because the holder keeps no reference to its list.
                            val rootView = composeView.parent
                                ?.let { generateSequence(it) { parent: ViewParent -> parent.parent } }
                                ?.filterIsInstance<RecyclerView>()
                                ?.firstOrNull()
                            val layoutManager = rootView?.layoutManager as? LinearLayoutManager
                            if (layoutManager != null) {
                                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                                val itemView = layoutManager.findViewByPosition(firstVisiblePosition)
                                val currentOffset = if (itemView != null) {
                                    // The offset is the first visible item's decorated top minus
                                    // the list's top padding; for example, top 40 with padding 16
                                    // stores 24, and a missing view stores 0.
                                    layoutManager.getDecoratedTop(itemView) - rootView.paddingTop
                                } else 0
                                viewModel.ycpNavigationScrollItemPosition = firstVisiblePosition
                                viewModel.ycpNavigationScrollItemOffset = currentOffset
                            }
                            // restore the saved scroll position on resume
                            viewModel.ycpShouldRestoreScrollOnResume = true
                        }
                        viewModel.launchFeedItem(
                            feedItem = article,
                            mActivity = fragmentActivity,
                            adapterPosition = adapterPosition,
                            ycpIndexClicked = getIndexOfClickedArticleFromDailyBrief(dailyBriefItem = dailyBriefItem, feedDataItem = article)
                        )
                    }
                )
            }
        }

    }

    fun getIndexOfClickedArticleFromDailyBrief(dailyBriefItem: DailyBriefItem, feedDataItem: FeedDataItem): Int {
        // Matches on contentId and returns the first match, or -1 when the article is not among
        // the brief's articles.
        return dailyBriefItem.articles.indexOfFirst { it.contentId == feedDataItem.contentId }
    }

    companion object {
        /**
         * Width fills the parent and height wraps the composed content.
         */
        fun create(parent: ViewGroup): DailyBriefViewHolder {
            val context = parent.context
            val composeView = ComposeView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return DailyBriefViewHolder(composeView)
        }
    }
}
