/*
 * Shows a section's error message followed by a tappable retry label in the accent colour, with an
 * optional eyebrow title above it. The message and the label are one annotated string in a single
 * Text, so a tap anywhere on that text, not only on the label, calls onRetry. The default message
 * and label come from string resources, and the preview renders that default state inside the app
 * theme.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

@Composable
internal fun SectionErrorState(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String = stringResource(R.string.ai_hub_section_error_message),
    retryLabel: String = stringResource(R.string.ai_hub_section_retry),
) {
    // There is no start padding, so the text lines up with the parent's left edge while keeping
    // 16dp clear on the right.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 4.dp, end = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null title leaves out the eyebrow row entirely instead of leaving an empty line.
        if (title != null) {
            Text(
                text = title,
                color = MaterialTheme.aiSearchColors.secondaryText,
                style = AIHomeScreenTokens.eyebrowStyle,
            )
        }
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = MaterialTheme.aiSearchColors.primaryText)) {
                    // The trailing space separates the message from the retry label, because both
                    // spans are joined into one string.
                    append("$message ")
                }
                withStyle(SpanStyle(color = MaterialTheme.aiSearchColors.accent)) {
                    append(retryLabel)
                }
            },
            modifier = Modifier.clickable { onRetry() },
            fontSize = 16.sp,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Preview
@Composable
private fun SectionErrorStatePreview() {
    WBMDAISearchTheme {
        SectionErrorState(onRetry = {})
    }
}
