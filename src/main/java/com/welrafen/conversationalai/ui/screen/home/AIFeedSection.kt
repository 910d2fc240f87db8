/*
 * Renders the heading block shown above the home screen's AI feed. It stacks a localized title and
 * subtitle in a full-width column, with text styles from AIHomeScreenTokens and colors read from
 * MaterialTheme.aiSearchColors. The preview wraps the header in WBMDAISearchTheme so those colors
 * resolve.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

@Composable
fun AIFeedHeader() {
    // The 8dp spacing sets the gap between title and subtitle, and the 20dp bottom padding sets
    // the gap before whatever the caller places below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.ai_home_feed_header_title),
            color = MaterialTheme.aiSearchColors.secondaryText,
            style = AIHomeScreenTokens.heading1Style,
            textAlign = TextAlign.Left,
        )
        // The subtitle takes its color from homeScreenColors.textTertiary, a different palette
        // entry from the title's secondaryText.
        Text(
            text = stringResource(R.string.ai_home_feed_header_subtitle),
            color = MaterialTheme.aiSearchColors.homeScreenColors.textTertiary,
            style = AIHomeScreenTokens.body2Style,
            textAlign = TextAlign.Left,
        )
    }
}

@Preview
@Composable
private fun AIFeedHeaderPreview() {
    WBMDAISearchTheme {
        AIFeedHeader()
    }
}
