/*
 * Renders an early summary's markdown text and, when a citation in it is tapped, shows a tooltip
 * for that citation next to where it was tapped. Three remembered state values connect the text
 * and the tooltip. A citation tap sets the anchor and bounds and resets the index. The tooltip is
 * composed only while both anchor and bounds are non-null. Viewing a source, viewing the full
 * reference or dismissing clears the anchor, which hides it. User actions go to the caller through
 * chatContentClickEvents, tagged with replyToId.
 */
package com.welrafen.conversationalai.ui.components

import android.graphics.Rect
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.forAnchor

/**
 * isAnswerStreaming is used only by the tooltip and has no effect on the summary text.
 */
@Composable
fun UIComponent.EarlySummaryComponent.EarlySummaryUiComponent(
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
    isAnswerStreaming: Boolean = false,
) {
    var citationAnchor by remember { mutableStateOf<String?>(null) }
    // Rectangle of the tapped citation, handed to the tooltip as its window bounds for
    // positioning.
    var citationAnchorBounds by remember { mutableStateOf<Rect?>(null) }
    // Position among the citations for the current anchor, reset to 0 on each tap so paging starts
    // at the first entry.
    var selectedCitationIndex by remember { mutableIntStateOf(0) }

    MessageContent(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical,
            ),
        text = earlySummary,
        textStyle = MaterialTheme.typography.bodyLarge,
        onLinkClicked = { url: String? ->
            if (url != null) {
                // Null URLs are ignored, and any other URL is forwarded as a generic link.
                chatContentClickEvents(
                    ChatContentClickEvents.OnLinkClicked(AiSearchLinkNavigation.GenericUrl(url)),
                )
            }
        },
        onCitationClicked = { anchor, anchorBounds ->
            citationAnchor = anchor
            citationAnchorBounds = anchorBounds
            selectedCitationIndex = 0
            chatContentClickEvents(
                ChatContentClickEvents.OnCitationTooltipOpened(replyToId),
            )
        },
    )

    // Only the anchor is cleared on close; the stale bounds stay but are replaced on the next tap.
    citationAnchor?.let { anchorStr ->
        citationAnchorBounds?.let { bounds ->
            val list = citations.forAnchor(anchorStr)
            // selectedCitationIndex is read when the source is clicked, so the event reports the
            // entry the user paged to.
            CitationTooltip(
                citations = list,
                citationIndex = selectedCitationIndex,
                boundsInWindow = bounds,
                onCitationIndexChange = { selectedCitationIndex = it },
                onViewSource = { href ->
                    chatContentClickEvents(
                        ChatContentClickEvents.OnCitationArticleClicked(
                            replyToId,
                            selectedCitationIndex,
                            href,
                        ),
                    )
                    citationAnchor = null
                },
                onViewFullReference = {
                    chatContentClickEvents(
                        ChatContentClickEvents.OnViewFullReferenceClicked(replyToId),
                    )
                    citationAnchor = null
                },
                isAnswerStreaming = isAnswerStreaming,
                onDismiss = { citationAnchor = null },
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun EarlySummaryPreview() {
    WBMDAISearchTheme {

    }
}
