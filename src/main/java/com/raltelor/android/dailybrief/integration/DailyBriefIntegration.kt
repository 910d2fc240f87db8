/*
 * Renders a DailyBriefItem as a feed entry through DailyBriefCard, adding the system dark-theme
 * flag and passing the expansion state and callbacks straight through.
 */
package com.raltelor.android.dailybrief.integration

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

import com.raltelor.android.dailybrief.model.DailyBriefItem
import com.raltelor.android.dailybrief.ui.DailyBriefCard
import com.raltelor.android.landingfeed.model.FeedDataItem

/**
 * Holds no state, so callers own isExpanded and must change it in onExpandToggle; with the
 * defaults isExpanded stays false and toggles do nothing.
 */
@Composable
fun DailyBriefFeedItem(
    feedDataItem: DailyBriefItem,
    isExpanded: Boolean = false,
    onExpandToggle: () -> Unit = {},
    onArticleClicked: (FeedDataItem) -> Unit = {}
) {
    DailyBriefCard(
        dailyBriefItem = feedDataItem,
        isDarkTheme = isSystemInDarkTheme(),
        isExpanded = isExpanded,
        onExpandToggle = onExpandToggle,
        onArticleClicked = onArticleClicked
    )
}
