/*
 * Shows the disclaimer in a modal bottom sheet only while the caller's isVisible flag is true. The
 * sheet keeps no visibility of its own: a drag down, a tap outside and the close button all just
 * call onDismiss, and the sheet stays until the caller sets the flag false. The content draws the
 * disclaimer text and its link as Markdown, both sending link taps to the same handler.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/** The AI disclaimer in a modal sheet, opened from the disclaimer line under the chat input. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisclaimerBottomSheet(
    isVisible: Boolean,
    disclaimerText: String,
    disclaimerUrl: String,
    onClaimsLinkClicked: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before the sheet state is remembered drops that state while hidden, so each
    // showing starts from a new state.
    if (!isVisible) return
    // Skipping the partially expanded stop opens the sheet fully, and a drag down takes it
    // straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.aiSearchColors.screenBackground,
    ) {
        // The close button in the content calls the same onDismiss as a drag or an outside tap.
        DisclaimerBottomSheetContent(disclaimerText, disclaimerUrl, onClaimsLinkClicked, onDismiss)
    }
}

/** Disclaimer text and its link, both Markdown, under a close button. */
@Composable
fun DisclaimerBottomSheetContent(
    disclaimerText: String,
    disclaimerUrl: String,
    onClaimsLinkClicked: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "Close",
                    tint = MaterialTheme.aiSearchColors.primaryText
                )
            }
        }
        // Both texts go through MessageContent, so a link in either reaches onClaimsLinkClicked;
        // the URL is shown as Markdown text and is not opened here.
        MessageContent(
            text = disclaimerText,
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.aiSearchColors.primaryText),
            onLinkClicked = onClaimsLinkClicked,
        )
        MessageContent(
            text = disclaimerUrl,
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.aiSearchColors.primaryText),
            onLinkClicked = onClaimsLinkClicked,
        )
    }
}
