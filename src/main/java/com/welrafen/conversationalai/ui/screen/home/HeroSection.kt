/*
 * Renders the home screen's hero card: a rounded column with a brush background that holds the
 * search bar and drug database link, then a recent activity block, then a PDQ carousel. Each block
 * picks one state from the flags and lists it is given, and every callback goes straight to a
 * child composable, so no state is held here. The default list parameters fall back to the mock
 * data below, so callers that leave them out show sample content.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.LatestPDQ
import com.welrafen.conversationalaicore.aihub.RecentThread

// ---------- Mock data ----------

private val mockHeroPDQItems = listOf(
    LatestPDQ(id = "1", question = "Pneumonia treatment guidelines"),
    LatestPDQ(id = "2", question = "Diabetes management"),
    LatestPDQ(id = "3", question = "Heart disease prevention"),
)

/**
 * A single thread is enough to make the recent activity branch render when the defaults are used.
 */
private val mockHeroRecentItems = listOf(
    RecentThread(
        threadId = "thread-1",
        name = "What are the symptoms of afebrile pneumonia?",
        elapsedTime = "3 days ago",
    ),
)

// ---------- Hero Section ----------

@Composable
fun HeroSection(
    onSearchSubmit: (String) -> Unit,
    onSearchFocused: () -> Unit,
    onSearchFocusChanged: (Boolean) -> Unit = {},
    onSearchBarBottomChanged: (Float) -> Unit = {},
    searchSuggestions: List<String> = emptyList(),
    onSearchQueryChanged: (String) -> Unit = {},
    recentActivityItems: List<RecentThread> = mockHeroRecentItems,
    pdqItems: List<LatestPDQ> = mockHeroPDQItems,
    isRecentActivityLoading: Boolean = false,
    recentActivityError: Boolean = false,
    isPdqLoading: Boolean = false,
    onRetryRecentActivity: () -> Unit = {},
    onRetryPdqs: () -> Unit = {},
    onDrugDatabaseClick: () -> Unit,
    onRecentItemClick: (RecentThread) -> Unit,
    onViewFullHistoryClick: () -> Unit,
    onPDQTap: (LatestPDQ, Int) -> Unit,
) {
    // These colors are used only for the border color of the dividers.
    val colors = MaterialTheme.aiSearchColors.homeScreenColors

    // The clip comes before the background so the brush is cut to the 12dp rounded corners. The
    // bottom padding is 20dp against 12dp on the other sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(heroCardBrush())
            .padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Search bar + drug database link
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // All search events are passed upward unchanged. The caller decides which suggestions
            // to show.
            ExpandableSearchBar(
                onSubmit = onSearchSubmit,
                onFocused = onSearchFocused,
                onFocusChanged = onSearchFocusChanged,
                onBottomPositionChanged = onSearchBarBottomChanged,
                suggestions = searchSuggestions,
                onQueryChanged = onSearchQueryChanged,
            )

            DrugDatabaseLink(onClick = onDrugDatabaseClick)
        }

        // The recent activity block sits between two dividers in every branch that renders it. If
        // it renders nothing, only this divider stays.
        HorizontalDivider(thickness = 1.dp, color = colors.border)

        // Recent activity
        if (isRecentActivityLoading) {
            RecentActivityShimmer()
            // Keeps the same divider the loaded and error branches draw, so the layout does not
            // shift when loading ends.
            HorizontalDivider(thickness = 1.dp, color = colors.border)
        } else if (recentActivityItems.isNotEmpty()) {
            // This inner column puts a 20dp gap between the section and its divider, matching the
            // outer spacing.
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                RecentActivitySection(
                    items = recentActivityItems,
                    onItemClick = onRecentItemClick,
                    onViewFullHistory = onViewFullHistoryClick,
                )
                HorizontalDivider(thickness = 1.dp, color = colors.border)
            }
        } else if (recentActivityError) {
            // Arrangement.Top adds no gap, so the header sits directly on the error state.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RecentActivityHeader(onViewFullHistory = onViewFullHistoryClick)
                SectionErrorState(onRetry = onRetryRecentActivity)
            }
            // The divider is a direct child of the outer column here, so it takes the outer 20dp
            // spacing.
            HorizontalDivider(thickness = 1.dp, color = colors.border)
        }

        // PDQ carousel
        if (isPdqLoading) {
            // PDQs have no error flag, so the checks run in order: loading, then any items, then
            // the error state.
            PDQCarouselShimmer()
        } else if (pdqItems.isNotEmpty()) {
            PDQCarouselSection(
                pdqItems = pdqItems,
                onPDQTap = onPDQTap,
            )
        } else {
            // An empty list when not loading always shows the retry state. The title keeps the
            // section labelled.
            SectionErrorState(
                title = stringResource(R.string.ai_home_pdq_section_header),
                onRetry = onRetryPdqs,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun HeroSectionPreview() {
    WBMDAISearchTheme {
        // Only the required callbacks are set, so the preview shows the mock lists with both
        // sections loaded.
        HeroSection(
            onSearchSubmit = {},
            onSearchFocused = {},
            onDrugDatabaseClick = {},
            onRecentItemClick = {},
            onViewFullHistoryClick = {},
            onPDQTap = { _, _ -> },
        )
    }
}
