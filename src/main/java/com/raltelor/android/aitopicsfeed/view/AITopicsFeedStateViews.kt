/*
 * Two feed states, load failure and no topics, share one private layout: a centered message above
 * a retry button, differing only in their text while each caller supplies the retry action.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/** Shown in the feed when it failed to load; [onRetry] asks for it again. */
@Composable
fun AITopicsFeedErrorView(onRetry: () -> Unit) {
    FeedMessage(stringResource(R.string.ai_topics_feed_error), onRetry)
}

/** Shown in the feed when the server has no topics; [onRetry] asks for it again. */
@Composable
fun AITopicsFeedEmptyView(onRetry: () -> Unit) {
    FeedMessage(stringResource(R.string.ai_topics_feed_empty), onRetry)
}

/**
 * Keeps no state; shared by both feed views, so a change here alters the error and the empty state
 * alike.
 */
@Composable
private fun FeedMessage(message: String, onRetry: () -> Unit) {
    // Message and button sit 8dp apart, centered across the full width, with 16dp side padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Center-aligned so a message that wraps stays centered.
        Text(
            text = message,
            color = colorResource(R.color.dtb_header_text),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // Each tap calls onRetry as given.
        TextButton(onClick = onRetry) {
            // Uses the same header color as the message, in place of the button's default content
            // color.
            Text(text = stringResource(R.string.ai_topics_retry), color = colorResource(R.color.dtb_header_text))
        }
    }
}
