/*
 * Renders the home screen's recent-activity block: a header row with a title and a "view full
 * history" link, followed by at most three clickable conversation threads. The section holds no
 * state; it shows the list it is given and passes taps upward through the onItemClick and
 * onViewFullHistory callbacks. Each thread row shows its name on one ellipsized line, with the
 * elapsed time beneath it when that is present. A preview renders the section inside the app theme
 * using three mock threads.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.RecentThread

// Preview / mock data
private val mockRecentActivityItems =
    listOf(
        RecentThread(
            threadId = "thread-1",
            name = "What are the symptoms of afebrile pneumonia?",
            elapsedTime = "1 hour ago",
        ),
        RecentThread(
            threadId = "thread-2",
            name = "Treatment options for type 2 diabetes",
            elapsedTime = "2 hours ago",
        ),
        RecentThread(
            threadId = "thread-3",
            name = "CVD risk factors and management",
            elapsedTime = "1 day ago",
        ),
    )

@Composable
fun RecentActivityHeader(
    onViewFullHistory: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The accent colour is read once so the link text and the chevron tint always match.
    val aiColors = MaterialTheme.aiSearchColors
    val accent = aiColors.accent
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.ai_home_recent_activity_header),
            color = aiColors.secondaryText,
            style = AIHomeScreenTokens.legalStyle.copy(fontWeight = FontWeight.Bold),
        )
        // Only this inner row responds to taps, so tapping the header title does nothing; the
        // chevron has no content description, which leaves the link text as its only label.
        Row(
            modifier = Modifier.clickable { onViewFullHistory() },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.ai_home_view_full_history),
                color = accent,
                style = AIHomeScreenTokens.legalStyle.copy(fontWeight = FontWeight.Bold),
            )

            Icon(
                painter = painterResource(R.drawable.ic_ai_search_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = accent,
            )
        }
    }
}

@Composable
fun RecentActivitySection(
    items: List<RecentThread>,
    onItemClick: (RecentThread) -> Unit,
    onViewFullHistory: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header gets the default modifier here, so its fillMaxWidth spans the section's
        // width.
        RecentActivityHeader(onViewFullHistory)
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // take(3) limits the rows shown, so with five items only the first three appear, and
            // with fewer than three all of them are shown; an empty list leaves the header
            // standing alone.
            items.take(3).forEach { item ->
                RecentActivityItemRow(
                    thread = item,
                    onClick = { onItemClick(item) },
                )
            }
        }
    }
}

@Composable
private fun RecentActivityItemRow(
    thread: RecentThread,
    onClick: () -> Unit,
) {
    // Because of fillMaxWidth before clickable, the tap target covers the full row width, not just
    // the text.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable { onClick() },
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Long thread names are cut to a single line ending in an ellipsis, which keeps every row
        // the same height.
        Text(
            text = thread.name,
            color = MaterialTheme.aiSearchColors.accent,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AIHomeScreenTokens.label2Style,
        )
        // When elapsedTime is empty, no second Text is emitted, so the row shows only its title
        // rather than an empty line.
        if (thread.elapsedTime.isNotEmpty()) {
            Text(
                text = thread.elapsedTime,
                color = MaterialTheme.aiSearchColors.homeScreenColors.textTertiary,
                style = AIHomeScreenTokens.legalStyle,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun RecentActivitySectionPreview() {
    WBMDAISearchTheme {
        // The no-op callbacks mean taps in the preview have no effect.
        RecentActivitySection(
            items = mockRecentActivityItems,
            onItemClick = {},
            onViewFullHistory = {},
        )
    }
}
